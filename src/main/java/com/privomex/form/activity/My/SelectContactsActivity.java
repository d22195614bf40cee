/*
 * Runs a contact picker: it loads contacts from the server into an indexed, fast-scrolling list,
 * and the list's search bar opens a panel that filters those contacts by nickname as the user
 * types. Tapping the search bar copies the indexed adapter's current entries into allContacts, and
 * each text change rebuilds searchResults from that copy for the search RecyclerView. Picking a
 * contact from either list posts a ContactInfo on the application bus, carrying the caller's "tag"
 * and "cursor_index" extras, and then closes. Every close goes through finish, which posts
 * SelectContactsClosedEvent first.
 */
package com.privomex.form.activity.My;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.samluys.statusbar.a;
import com.squareup.okhttp.Request;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.api.ApiClient;
import com.privomex.form.activity.My.adapter.ContactsSearchAdapter;
import com.privomex.form.activity.My.adapter.IndexedContactsAdapter;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.event.SelectContactsClosedEvent;
import com.privomex.form.profile.ContactInfo;
import com.privomex.form.entity.chat.ContactsDetailEntity;
import com.privomex.form.entity.my.AllContactsEntity;
import com.privomex.form.entity.my.SelectContactsEntity;
import com.privomex.form.util.StringUtils;
import com.privomex.form.wedgit.IndexableListView;

import java.util.ArrayList;
import java.util.List;

public class SelectContactsActivity extends BaseActivity {

    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.ilv_content)
    IndexableListView ilvContent;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.et_search_content)
    EditText etSearchContent;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.cancel)
    TextView cancel;

    /**
     * Created lazily on the first load and reused by every retry.
     */
    private ApiClient<SelectContactsEntity> contactsRequest;
    private IndexedContactsAdapter indexedAdapter;
    private ContactsSearchAdapter searchAdapter;

    /**
     * Copy of the indexed adapter's data, taken only when the search bar is tapped; it holds both
     * letter-header entries and contact entries. Contacts that arrive after the copy is taken are
     * not searchable until the bar is tapped again.
     */
    private List<AllContactsEntity> allContacts = new ArrayList<>();
    /**
     * A single list instance that is cleared and refilled on each keystroke and handed to
     * searchAdapter.setData.
     */
    private List<ContactsDetailEntity> searchResults = new ArrayList<>();

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The order matters: setupViews creates the adapters, setupListeners registers on them,
        // and loadContacts fills indexedAdapter.
        setContentView(R.layout.activity_select_contacts);
        setSlidrCanBack();
        ButterKnife.bind(this);
        setupViews();
        setupListeners();
        loadContacts();

    }

    private void loadContacts() {
        loadingView.showLoading(true);
        if(contactsRequest == null){
            contactsRequest = new ApiClient<>();
        }
        // onSuccess casts the response to SelectContactsEntity, so a response of another type
        // throws before handleResponse's try block is reached.
        contactsRequest.requestContacts(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((SelectContactsEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();

            }

            @Override
            public void onError(Request request, Exception e, int requestCode) {
                // Each failure installs a retry click that calls loadContacts again with the same
                // contactsRequest.
                super.onError(request, e, requestCode);
                if(loadingView != null){
                    loadingView.dismissLoadingView();
                    loadingView.showFailed(requestCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadContacts();
                        }
                    });
                }
            }

            // A non-null response with data fills indexedAdapter. A non-null empty response only
            // dismisses loading and leaves any earlier data in place. A null response shows the
            // failed state with code 0 and a retry.
            public void handleResponse(SelectContactsEntity response){
                super.onSuccess(response);
                try {
                    if (response != null) {
                        if(response.getData()!=null&&response.getData().size()>0){
                            indexedAdapter.setData(response.getData());
                        }
                        loadingView.dismissLoadingView();
                    }else{
                        if(loadingView != null){
                            loadingView.dismissLoadingView();
                            loadingView.showFailed(0);
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadContacts();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    if(loadingView != null){
                        loadingView.dismissLoadingView();
                        loadingView.showFailed(response.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadContacts();
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    protected void initLayout() {
        // This runs below API 21 or from API 23 upward, so on API 21 and 22 neither call is made;
        // for example, SDK 22 fails both tests.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ||
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setBarStatus(false);
            a.b(this);
        }
    }

    @OnClick({R.id.ll_search, R.id.btn_back, R.id.cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            // Hides the search panel but keeps the text in etSearchContent, so the old query is
            // still there when the panel reopens.
            case R.id.ll_search:
                hideKeyboard3();
                llSearch.setVisibility(View.GONE);
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.cancel:
                // Unlike the ll_search case, this also dismisses the loading view, which may be
                // showing the search empty state.
                loadingView.dismissLoadingView();
                llSearch.setVisibility(View.GONE);
                hideKeyboard3();
                break;
        }
    }

    private void setupViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetsAbsolute(0, 0);

        // Turns on fast scrolling for the indexed contact list.
        ilvContent.setFastScrollEnabled(true);
        indexedAdapter = new IndexedContactsAdapter(context);
        ilvContent.setAdapter(indexedAdapter);

        searchAdapter = new ContactsSearchAdapter(this);
        recyclerView.setAdapter(searchAdapter);
        // Search results are laid out vertically and not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void setupListeners() {
        indexedAdapter.setOnContactSelectListener(new IndexedContactsAdapter.ContactSelectListener() {
            @Override
            public void onContactSelected(ContactsDetailEntity model) {
                postSelectedContact(model);

            }
        });

        // Refreshes the allContacts snapshot from the indexed adapter before showing the panel, so
        // filtering sees the data loaded so far.
        indexedAdapter.setOnSearchBarClickListener(new IndexedContactsAdapter.SearchBarClickListener() {
            @Override
            public void OnClick() {
                try {
                    allContacts.clear();

                    if (indexedAdapter.getData() != null && indexedAdapter.getData().size() >= 0) {
                        allContacts.addAll(indexedAdapter.getData());
                    }
                    llSearch.setVisibility(View.VISIBLE);
                    // The keyboard is toggled first and focus is then moved into the search field.
                    showKeyboard();
                    etSearchContent.requestFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        etSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String string = s.toString();
                    if (StringUtils.isEmpty(string)) {
                        searchAdapter.clearData();
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        filterContacts(string);
                        if (searchResults.size() > 0) {
                            searchAdapter.setData(searchResults);
                            recyclerView.setVisibility(View.VISIBLE);
                            loadingView.dismissLoadingView();
                        } else {
                            searchAdapter.clearData();
                            recyclerView.setVisibility(View.GONE);
                            loadingView.showEmpty(R.mipmap.icon_empty,"没有搜索结果",rlSearch.getHeight());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        searchAdapter.setOnContactClickListener(new ContactsSearchAdapter.OnContactClickListener() {
            @Override
            public void onContactClick(ContactsDetailEntity model) {
                postSelectedContact(model);
            }
        });
    }

    // Only entries without an index letter are contacts; match their nickname
    private void filterContacts(String content) {
        // Clearing first keeps matches from an earlier keystroke from piling up.
        searchResults.clear();
        ContactsDetailEntity item;
        for (AllContactsEntity detailModel : allContacts) {
            if (StringUtils.isEmpty(detailModel.getLetter())) {
                item = detailModel.getContactsDetailEntity();
                // The match is a case-sensitive substring test, and results keep the order of
                // allContacts. For example, the query "an" matches "Dan" but not "Anna".
                if (item.getNickname().contains(content)) {
                    searchResults.add(detailModel.getContactsDetailEntity());
                }
            }
        }
    }

    /**
     * Both the indexed list and the search results route their selections here.
     */
    private void postSelectedContact(ContactsDetailEntity model) {
        ContactInfo info = new ContactInfo();
        info.setTag(getIntent().getStringExtra("tag"));
        // Falls back to -1 when the caller did not pass the extra; a missing "tag" leaves the tag
        // null.
        info.setCursorIndex(getIntent().getIntExtra("cursor_index", -1));
        info.setContact(model);
        MyApplication.getBus().post(info);
        // Because finish posts its own event, the bus receives the ContactInfo first and then
        // SelectContactsClosedEvent.
        finish();
    }

    private void hideKeyboard3() {
        InputMethodManager mInputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        // Compares the whole softInputMode value with SOFT_INPUT_STATE_HIDDEN and needs a focused
        // view for the window token. With nothing focused, no hide is requested.
        if (getWindow().getAttributes().softInputMode
                != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null){
                mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Toggles instead of forcing the keyboard to show, so the result depends on whether the
        // keyboard is already visible.
        inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onBackPressed() {
        // Routes the back press through finish, so the close event and exit animation still run.
        finish();
    }

    @Override
    public void finish() {
        // Posted before super.finish, so the event also goes out on back presses and after a
        // contact is selected.
        MyApplication.getBus().post(new SelectContactsClosedEvent());
        super.finish();
        // Uses no enter animation for the revealed screen and slides this screen out toward the
        // top.
        overridePendingTransition(0, R.anim.slide_out_top);
    }

}
