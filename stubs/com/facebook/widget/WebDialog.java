/* Stand-in for the Facebook Android SDK 3.x WebDialog: instead of the Facebook web page, a plain
 * dialog shows the fields as "label: value" lines with a Send and a Cancel button. Send completes
 * with a new "post_id" (feed) or "request" id (requests); Cancel, or canceling the dialog,
 * completes with a FacebookOperationCanceledException. */
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.model.StandInUser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Both builders ignore their Session argument, and the dialog loads no page, unlike the SDK's
 * WebDialog, which shows the Facebook dialog page in a WebView.
 */
public class WebDialog extends Dialog {
    private static long lastId;

    private final boolean feed;
    private final OnCompleteListener listener;

    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    public static class FeedDialogBuilder {
        private final Context context;
        private final Map<String, String> fields = new LinkedHashMap<String, String>();
        private OnCompleteListener listener;

        /**
         * A closed or null session is accepted here, unlike the SDK's builder, which throws a
         * FacebookException for a session that is not open.
         */
        public FeedDialogBuilder(Context context, Session session) {
            this.context = context;
        }

        public FeedDialogBuilder setLink(String link) {
            fields.put("link", link);
            return this;
        }

        public FeedDialogBuilder setPicture(String picture) {
            fields.put("picture", picture);
            return this;
        }

        public FeedDialogBuilder setName(String name) {
            fields.put("name", name);
            return this;
        }

        public FeedDialogBuilder setCaption(String caption) {
            fields.put("caption", caption);
            return this;
        }

        public FeedDialogBuilder setDescription(String description) {
            fields.put("description", description);
            return this;
        }

        public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(context, true, fields, listener);
        }
    }

    public static class RequestsDialogBuilder {
        private final Context context;
        private final Map<String, String> fields = new LinkedHashMap<String, String>();
        private OnCompleteListener listener;

        /** Shows the String parameters, e.g. "message". */
        public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
            this.context = context;
            for (String key : parameters.keySet()) {
                fields.put(key, parameters.getString(key));
            }
        }

        public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(context, false, fields, listener);
        }
    }

    private WebDialog(Context context, boolean feed, Map<String, String> fields, OnCompleteListener listener) {
        super(context);
        this.feed = feed;
        this.listener = listener;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (field.getValue() != null) {
                TextView line = new TextView(context);
                line.setText(field.getKey() + ": " + field.getValue());
                layout.addView(line);
            }
        }
        Button send = new Button(context);
        send.setText("Send");
        send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                send();
            }
        });
        layout.addView(send);
        Button cancel = new Button(context);
        cancel.setText("Cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                complete(null, new FacebookOperationCanceledException("User canceled"));
            }
        });
        layout.addView(cancel);
        setContentView(layout);
        // The back key cancels as the Cancel button does.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                listener.onComplete(null, new FacebookOperationCanceledException("User canceled"));
            }
        });
    }

    private void send() {
        lastId++;
        Bundle values = new Bundle();
        if (feed) {
            values.putString("post_id", StandInUser.current().getId() + "_" + lastId);
        } else {
            values.putString("request", String.valueOf(lastId));
        }
        complete(values, null);
    }

    private void complete(Bundle values, FacebookException error) {
        listener.onComplete(values, error);
        dismiss();
    }
}
