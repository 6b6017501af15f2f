// Stand-in for the Facebook SDK's SharePhotoContent.
package com.facebook.share.model;

public final class SharePhotoContent extends ShareContent<SharePhotoContent, SharePhotoContent.Builder> {
    public static class Builder extends ShareContent.Builder<SharePhotoContent, Builder> {
        public Builder addPhoto(SharePhoto photo) {
            return this;
        }

        @Override
        public SharePhotoContent build() {
            return new SharePhotoContent();
        }
    }
}
