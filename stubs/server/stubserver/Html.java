// Part of the stand-in server (see StubServer): plain HTML for the OLD web pages the app shows in its
// WebViews. Every text is escaped; links are absolute, on this server.
package stubserver;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class Html {

    private Html() {
    }

    static String esc(Object value) {
        String text = value == null ? "" : String.valueOf(value);
        StringBuilder out = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    /** A query parameter value, URL-encoded. */
    static String q(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A whole page: the title (also its heading) and the body's HTML. */
    static String page(String title, CharSequence body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title></head>"
                + "<body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    /**
     * A link. Its address is built from percent-encoded values, so only the quote and angle
     * brackets are escaped; "&" between parameters stays bare (valid in HTML5: never followed by ";").
     */
    static String link(String href, String text) {
        return "<a href=\"" + href.replace("\"", "%22").replace("<", "%3C").replace(">", "%3E") + "\">" + esc(text) + "</a>";
    }

    static String p(String text) {
        return "<p>" + esc(text) + "</p>";
    }

    static String h2(String text) {
        return "<h2>" + esc(text) + "</h2>";
    }
}
