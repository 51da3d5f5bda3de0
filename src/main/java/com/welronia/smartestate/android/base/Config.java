/*
 * Holds settings and constants as interface fields, which are implicitly public static final. Only
 * the array references are final, so code can replace element 0 of a setting at run time, before
 * it is first read.
 */
package com.welronia.smartestate.android.base;

/**
 * Settings and shared constants of the OLD screens.
 */
public class Config {

    /**
     * Each setting is a one- or two-element String array rather than a String, so it can be
     * changed in place.
     */
    public interface Uri {
        /**
         * Base of the OLD API and of its web pages; index 0 is the one in use. It is a setting:
         * the tests and the start commands point it at the stand-in server before the first request.
         */
        String[] BASE_URIS = {"http://api.primary.example/"};
        /**
         * SMTP server (host, port) that crash reports are mailed through. A setting: the tests and
         * the start commands point it at this machine.
         */
        String[] CRASH_MAIL_SERVER = {"smtp.exmail.qq.com", "465"};
        /**
         * Host of the building page CounsoultDiaologActivity was tried out with; a setting like
         * BASE_URIS, pointed at the stand-in server by the tests and the start commands.
         */
        String[] CONSULT_URIS = {"http://203.0.113.88:8082/"};
    }

    /** What a review is written about. */
    public enum CommentType {
        BUILDING
    }

    /** A reply to a review, or a reply that @-mentions another reply's author. */
    public enum ReplayType {
        /**
         * REPLYAT differs from REPLY in that the reply @-mentions the author of another reply.
         */
        REPLY, REPLYAT
    }

    /** An answer to a question, a reply to an answer, or a reply that @-mentions its author. */
    public enum AnswerType {
        TXT, REPLY, REPLYAT
    }
}
