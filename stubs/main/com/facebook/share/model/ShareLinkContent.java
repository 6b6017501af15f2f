// Stand-in for the Facebook SDK's ShareLinkContent.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent extends ShareContent<ShareLinkContent, ShareLinkContent.Builder> {
    public static final class Builder extends ShareContent.Builder<ShareLinkContent, Builder> {
        public Builder setContentTitle(String contentTitle) {
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            return this;
        }

        public Builder setQuote(String quote) {
            return this;
        }

        /**
         * Built content keeps no quote or URL, which the SDK's content carries.
         */
        @Override
        public ShareLinkContent build() {
            return new ShareLinkContent();
        }
    }
}
