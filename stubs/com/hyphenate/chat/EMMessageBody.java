// Stand-in for the Hyphenate (Easemob) chat SDK's message body (com.hyphenate; served, but it needs the vendor's chat server).
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
