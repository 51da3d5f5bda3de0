/*
 * Replaces ImageDecoder's file-descriptor decode in Robolectric with its stream decode.
 */
package com.welronia.smartestate.android.module.home;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Robolectric decodes no image from a file descriptor on this Android version, which
 * ImageView.setImageURI(file) needs (the publish screens show a picked photo so): read it as a stream.
 */
@Implements(ImageDecoder.class)
public class FileImageDecoderShadow extends ShadowImageDecoder {

    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src)
            throws IOException {
        // Opens a FileInputStream on the descriptor and passes it, with a 16 KiB read buffer, to
        // the stream version of nCreate inherited from ShadowImageDecoder; the length argument is
        // not used.
        return nCreate(new FileInputStream(fd), new byte[16 * 1024], preferAnimation, src);
    }
}
