// Stand-in for ChatKit (com.stfalcon.chatkit 0.3.2), which no registry here serves: the image
// loader that the app hands to the message list.
package com.stfalcon.chatkit.commons;

import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(ImageView imageView, String url);
}
