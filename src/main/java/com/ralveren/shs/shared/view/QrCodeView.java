package com.ralveren.shs.shared.view;

import android.net.Uri;
import android.view.ViewGroup;

/**
 * A form row with a label and a QR code image, shown from a picked file or from its URL.
 */
public class QrCodeView extends AvatarView {

    public static QrCodeView find(ViewGroup container, int id) {
        return find(container, id, new QrCodeView());
    }

    public void setUrl(String url) {
        setImage(Uri.parse(url), "");
    }
}
