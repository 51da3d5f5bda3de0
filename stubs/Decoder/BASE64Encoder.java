// Stand-in for the sun.misc-style Decoder.BASE64Encoder that the RSA helper imports: hands on to java.util.Base64,
// breaking lines after 76 characters as the class it stands for does (a 128-byte block gives 174 characters).
package Decoder;

import java.util.Base64;

public class BASE64Encoder {

    public String encode(byte[] data) {
        return Base64.getMimeEncoder(76, "\n".getBytes()).encodeToString(data);
    }
}
