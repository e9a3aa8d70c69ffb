/*
 * Plain stand-in for ShareSDK (cn.sharesdk), a sharing and third-party sign-in service that no
 * registry here serves and that is not rebuilt: no platform client is installed here, so every
 * share and sign-in request ends in the listener's onError.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.io.Serializable;

public class Platform implements Serializable {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_WEBPAGE = 4;

    private final String name;
    private transient PlatformActionListener listener;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * No client: reported to the listener as an error.
     */
    public void share(ShareParams params) {
        noClient(ACTION_SHARE);
    }

    /**
     * No client: reported to the listener as an error.
     */
    public void showUser(String account) {
        noClient(ACTION_USER_INFOR);
    }

    /**
     * Nobody is ever signed in here.
     */
    public boolean isAuthValid() {
        return false;
    }

    public void removeAccount(boolean removeCookie) {
    }

    public void SSOSetting(boolean disable) {
    }

    private void noClient(final int action) {
        final PlatformActionListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onError(Platform.this, action, new IllegalStateException("no " + name + " client installed"));
            }
        });
    }

    /**
     * What is shared.
     */
    public static class ShareParams {
        private String text;
        private String title;
        private String titleUrl;
        private String url;
        private String imagePath;
        private String imageUrl;
        private int shareType;

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
