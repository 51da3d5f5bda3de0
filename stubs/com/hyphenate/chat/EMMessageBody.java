// Stand-in for the Hyphenate (Easemob) chat SDK's message body (com.hyphenate, not served).
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
