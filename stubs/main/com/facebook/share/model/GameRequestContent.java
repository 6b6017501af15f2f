// Stand-in for the Facebook SDK's GameRequestContent: keeps only the recipients, which the stand-in dialog reports back.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GameRequestContent {
    public enum ActionType { SEND, ASKFOR, TURN }

    private final List<String> recipients;

    private GameRequestContent(List<String> recipients) {
        this.recipients = recipients;
    }

    public List<String> getRecipients() {
        return recipients;
    }

    /**
     * Only recipients are kept; message, title, object id and action type are dropped, unlike the
     * SDK's content.
     */
    public static class Builder {
        private List<String> recipients = new ArrayList<>();

        public Builder setMessage(String message) {
            return this;
        }

        public Builder setTo(String to) {
            recipients = to == null ? new ArrayList<>() : Arrays.asList(to.split(","));
            return this;
        }

        public Builder setRecipients(List<String> recipients) {
            this.recipients = recipients == null ? new ArrayList<>() : recipients;
            return this;
        }

        public Builder setTitle(String title) {
            return this;
        }

        public Builder setObjectId(String objectId) {
            return this;
        }

        public Builder setActionType(ActionType actionType) {
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(recipients);
        }
    }
}
