// Plain stand-in for Facebook's SDK, which needs a Facebook app and its servers: a button,
// labelled as Facebook's share button, that keeps the content to share and shares nothing.
package com.facebook.share.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.share.model.SharePhotoContent;

public class ShareButton extends Button {

    private SharePhotoContent shareContent;

    public ShareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Facebook'ta Payla\u015f");
    }

    public SharePhotoContent getShareContent() {
        return shareContent;
    }

    public void setShareContent(SharePhotoContent shareContent) {
        this.shareContent = shareContent;
    }
}
