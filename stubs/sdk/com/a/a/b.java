/*
 * Stand-in for the rating dialog library: a small dialog with the given icon, title and colours,
 * a rating bar and a "Never" button. A rating at or above the threshold opens the store address;
 * a lower one turns it into the feedback form, whose submit hands the typed text to the listener.
 */
package com.a.a;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class b extends Dialog {
    private final a builder;

    b(a builder) {
        super(builder.context);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Context context = getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);

        final LinearLayout ratingPart = new LinearLayout(context);
        ratingPart.setOrientation(LinearLayout.VERTICAL);
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(builder.icon);
        ratingPart.addView(icon);
        TextView title = new TextView(context);
        title.setText(builder.title);
        title.setTextColor(color(builder.titleTextColor));
        ratingPart.addView(title);
        RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        ratingBar.setProgressTintList(ColorStateList.valueOf(color(builder.ratingBarColor)));
        ratingPart.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        ratingPart.addView(button(builder.negativeText, builder.negativeColor));
        layout.addView(ratingPart);

        final LinearLayout formPart = new LinearLayout(context);
        formPart.setOrientation(LinearLayout.VERTICAL);
        formPart.setVisibility(View.GONE);
        TextView formTitle = new TextView(context);
        formTitle.setText(builder.formTitle);
        formTitle.setTextColor(color(builder.titleTextColor));
        formPart.addView(formTitle);
        final EditText feedback = new EditText(context);
        feedback.setHint(builder.formHint);
        formPart.addView(feedback);
        Button submit = button(builder.submitText, builder.positiveColor);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.listener.a(feedback.getText().toString());
                dismiss();
            }
        });
        formPart.addView(submit);
        formPart.addView(button(builder.cancelText, builder.negativeColor));
        layout.addView(formPart);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                if (rating >= builder.threshold) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(builder.storeUrl)));
                    dismiss();
                } else {
                    ratingPart.setVisibility(View.GONE);
                    formPart.setVisibility(View.VISIBLE);
                }
            }
        });
        setContentView(layout);
    }

    private int color(int colorRes) {
        return getContext().getResources().getColor(colorRes);
    }

    /** A button in the given colour that closes the dialog until given another action. */
    private Button button(String text, int colorRes) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setTextColor(color(colorRes));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return button;
    }

    public static class a {
        final Context context;
        String title;
        float threshold;
        Drawable icon;
        int titleTextColor;
        String negativeText;
        int positiveColor;
        int negativeColor;
        String formTitle;
        String formHint;
        String submitText;
        String cancelText;
        int ratingBarColor;
        String storeUrl;
        a_2 listener;

        public a(Context context) {
            this.context = context;
        }

        /** Sessions before the dialog is first shown: this stand-in shows it whenever asked. */
        public a a(int sessions) {
            return this;
        }

        public a a(String title) {
            this.title = title;
            return this;
        }

        public a a(float threshold) {
            this.threshold = threshold;
            return this;
        }

        public a a(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public a b(int titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }

        public a b(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public a c(int positiveColor) {
            this.positiveColor = positiveColor;
            return this;
        }

        public a d(int negativeColor) {
            this.negativeColor = negativeColor;
            return this;
        }

        public a c(String formTitle) {
            this.formTitle = formTitle;
            return this;
        }

        public a d(String formHint) {
            this.formHint = formHint;
            return this;
        }

        public a e(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public a f(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public a e(int ratingBarColor) {
            this.ratingBarColor = ratingBarColor;
            return this;
        }

        public a g(String storeUrl) {
            this.storeUrl = storeUrl;
            return this;
        }

        public a a(a_2 listener) {
            this.listener = listener;
            return this;
        }

        public b a() {
            return new b(this);
        }

        /** Hears the feedback typed into the form. */
        public interface a_2 {
            void a(String feedback);
        }
    }
}
