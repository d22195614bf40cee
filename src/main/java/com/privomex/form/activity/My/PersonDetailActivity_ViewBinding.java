/*
 * Binds PersonDetailActivity's views. The constructor looks up each view by id in source and
 * stores it in the activity's field. Clickable views also get a DebouncingOnClickListener that
 * forwards to target.onClick, and they are kept in this object's own fields so unbind can detach
 * them. unbind nulls the activity fields and the listeners and may run only once; a second call
 * throws IllegalStateException. Every lookup is required, so construct this only after the
 * activity's layout holds all these ids.
 */
package com.privomex.form.activity.My;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.privomex.form.R;

public class PersonDetailActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value means unbinding has already happened.
     */
    private PersonDetailActivity target;
    /**
     * This and the fields below hold each view that has a click listener, so unbind can remove it;
     * they are set only in the constructor.
     */
    private View btnNextView;
    private View rlUsernameView;
    private View phoneViewView;
    private View birthdayViewView;
    private View signatureViewView;
    private View rlAddressView;
    private View genderViewView;
    private View nicknameViewView;
    private View avatarViewView;
    private View rlFinishView;

    public PersonDetailActivity_ViewBinding(final PersonDetailActivity target, View source) {
        this.target = target;

        // Reused for each clickable view; it is found untyped first so the same reference serves
        // the field cast, the saved copy and the listener.
        View view;
        // findRequiredViewAsType fails with the quoted description if the id is absent from source
        // or the view is of another type.
        target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'img_head'", SimpleDraweeView.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onClick'");
        target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", Button.class);
        btnNextView = view;
        // The debouncing listener drops repeat taps that arrive before the previous one has been
        // handled. Every listener here calls the same target.onClick, which must tell the views
        // apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.tv_gender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tv_gender'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
        target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tvPhoneNum, "field 'tvPhoneNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_username, "field 'rlUsername' and method 'onClick'");
        target.rlUsername = Utils.castView(view, R.id.rl_username, "field 'rlUsername'", RelativeLayout.class);
        rlUsernameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.imvUserNameForward = Utils.findRequiredViewAsType(source, R.id.imvUserNameForward, "field 'imvUserNameForward'", ImageView.class);
        target.tvRename = Utils.findRequiredViewAsType(source, R.id.tvRename, "field 'tvRename'", TextView.class);
        target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
        view = Utils.findRequiredView(source, R.id.phone_view, "field 'phone_view' and method 'onClick'");
        target.phone_view = Utils.castView(view, R.id.phone_view, "field 'phone_view'", RelativeLayout.class);
        phoneViewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.tv_birthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
        view = Utils.findRequiredView(source, R.id.birthday_view, "field 'birthday_view' and method 'onClick'");
        target.birthday_view = Utils.castView(view, R.id.birthday_view, "field 'birthday_view'", RelativeLayout.class);
        birthdayViewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.signature_view, "field 'signature_view' and method 'onClick'");
        target.signature_view = Utils.castView(view, R.id.signature_view, "field 'signature_view'", RelativeLayout.class);
        signatureViewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.tv_signature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tv_signature'", TextView.class);
        target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
        target.tv_level = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tv_level'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_address, "field 'rlAddress' and method 'onClick'");
        target.rlAddress = Utils.castView(view, R.id.rl_address, "field 'rlAddress'", RelativeLayout.class);
        rlAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.tv_percent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tv_percent'", TextView.class);
        target.ll_auth_list = Utils.findRequiredViewAsType(source, R.id.ll_auth_list, "field 'll_auth_list'", LinearLayout.class);
        target.v_short_line = Utils.findRequiredViewAsType(source, R.id.v_short_line, "field 'v_short_line'", View.class);
        target.v_long_line = Utils.findRequiredViewAsType(source, R.id.v_long_line, "field 'v_long_line'", View.class);
        // These four views have only a click handler and no activity field, so the saved reference
        // here is the only way unbind can reach them.
        view = Utils.findRequiredView(source, R.id.gender_view, "method 'onClick'");
        genderViewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.nickname_view, "method 'onClick'");
        nicknameViewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.avatar_view, "method 'onClick'");
        avatarViewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
        rlFinishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // The field is read into a local and cleared first, so a second unbind sees null and
        // throws.
        PersonDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these are nulled, any later access to these activity fields sees null.
        target.img_head = null;
        target.btn_next = null;
        target.tv_gender = null;
        target.tvPhone = null;
        target.tvPhoneNum = null;
        target.rlUsername = null;
        target.imvUserNameForward = null;
        target.tvRename = null;
        target.tv_nickname = null;
        target.phone_view = null;
        target.tv_birthday = null;
        target.birthday_view = null;
        target.signature_view = null;
        target.tv_signature = null;
        target.tv_username = null;
        target.tv_level = null;
        target.rlAddress = null;
        target.tv_percent = null;
        target.ll_auth_list = null;
        target.v_short_line = null;
        target.v_long_line = null;

        // Detaching the listeners stops the views from calling the activity's onClick after
        // unbind.
        btnNextView.setOnClickListener(null);
        btnNextView = null;
        rlUsernameView.setOnClickListener(null);
        rlUsernameView = null;
        phoneViewView.setOnClickListener(null);
        phoneViewView = null;
        birthdayViewView.setOnClickListener(null);
        birthdayViewView = null;
        signatureViewView.setOnClickListener(null);
        signatureViewView = null;
        rlAddressView.setOnClickListener(null);
        rlAddressView = null;
        genderViewView.setOnClickListener(null);
        genderViewView = null;
        nicknameViewView.setOnClickListener(null);
        nicknameViewView = null;
        avatarViewView.setOnClickListener(null);
        avatarViewView = null;
        rlFinishView.setOnClickListener(null);
        rlFinishView = null;
    }
}
