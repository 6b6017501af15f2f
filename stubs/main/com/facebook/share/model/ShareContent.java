// Stand-in for the Facebook SDK's ShareContent: the stand-in dialogs show nothing, so no field is kept.
package com.facebook.share.model;

import android.net.Uri;

public abstract class ShareContent<P extends ShareContent, E extends ShareContent.Builder> {
    public abstract static class Builder<P extends ShareContent, E extends Builder> {
        @SuppressWarnings("unchecked")
        public E setContentUrl(Uri contentUrl) {
            return (E) this;
        }

        @SuppressWarnings("unchecked")
        public E setShareHashtag(ShareHashtag shareHashtag) {
            return (E) this;
        }

        public abstract P build();
    }
}
