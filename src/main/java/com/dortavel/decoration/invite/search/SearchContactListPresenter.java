/*
 * Drives a contact list screen through a repository model that reports back through the Callback
 * methods. provideModel builds a ContactListRepository bound to this presenter. The repository's
 * onDataReady triggers refresh, which calls the contact API and hands the raw JSON string back to
 * the repository with an append flag. The repository then calls setLoadState, showContacts or
 * showError, and each of these reaches the view only while it is attached. loadMore reads the next
 * offset from the repository and asks for results to be appended.
 */
package com.dortavel.decoration.invite.search;

import com.dortavel.common.utils.Logger2;
import com.dortavel.common.utils.NetworkUtils;
import com.dortavel.decoration.api.ContactApi;
import com.dortavel.decoration.base.model.BaseModel;
import com.dortavel.decoration.base.mvp.ViewBoundPresenter;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.invite.repository.ContactListRepository;
import com.dortavel.decoration.invite.repository.ContactListView;
import com.dortavel.decoration.invite.contract.SearchContactContract;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.search.entity.SearchContact;
import com.dortavel.decoration.utils.UserSession;

import java.util.ArrayList;

/**
 * description 搜索关联用户数据
 */

public class SearchContactListPresenter extends ViewBoundPresenter
        implements SearchContactContract.SearchContactPresenter, ContactListView.Callback {

    /**
     * Nothing in this class reassigns it, so refresh and loadMore always pass the empty string,
     * and requestData only logs it.
     */
    private String keyword = "";

    @Override
    public BaseModel provideModel() {
        return createContactModel();
    }

    /**
     * Passing this makes the presenter the repository's Callback, which is how results come back
     * to the view.
     */
    public ContactListView createContactModel() {
        return new ContactListRepository(this);
    }


    private int getCurrentUserId(){
        User cUser = UserSession.getCurrentUser();
        int myUserId = 0;
        if (cUser != null)
            myUserId = cUser.getUserId();
        return myUserId;
    }

    @Override
    public void loadRecent() {
        // With no network the net-error state is shown and no load is started.
        if (!NetworkUtils.isNetworkAvailable(((SearchContactContract.SearchContactView) getView()).getContext())) {
            ((SearchContactContract.SearchContactView) getView()).showNetError();
            return;
        }

        ((ContactListView) getModel()).loadRecent(this.getCurrentUserId());
    }

    /**
     * keyword and start only reach the log; the API call always sends 0 and false, while append is
     * kept for the response handler.
     */
    private void requestData(final String keyword, int start, final boolean append) {
        Logger2.d("SearchContactListPresenter","requestData:" + keyword+"-----start:"+start);

        ContactApi.getContactList(0, false, new ApiCallback() {


            @Override
            public void onSuccess(Object response) {
                // The response is cast to String and parsed by the repository, which uses append
                // to decide whether to add to the shown list or replace it.
                handleResponse((String) response);
            }

            public void handleResponse(String response) {
                Logger2.json("SearchContactListPresenter", response);
                ((ContactListView) getModel()).handleResponse(response, append);
            }

            @Override
            public void onError(Throwable e) {
                // The network is checked at the time of the failure, so an offline device shows
                // the net-error state and any other failure shows the load-error state; the
                // message is logged in both cases.
                if (!isViewDetached()) {
                    if (!NetworkUtils.isNetworkAvailable(((SearchContactContract.SearchContactView) getView()).getContext())) {
                        ((SearchContactContract.SearchContactView) getView()).showNetError();
                    } else {
                        ((SearchContactContract.SearchContactView) getView()).showLoadError();
                    }
                }
                Logger2.d("SearchContactListPresenter","onError:" + e.getMessage());
            }
        });
    }



    @Override
    public void refresh() {
        requestData(keyword, 0, false);
    }

    @Override
    public void loadMore() {
        // The offset comes from the repository's own state, so it reflects whatever the repository
        // has loaded so far.
        int start = ((ContactListView) getModel()).getOffset();
        requestData(keyword, start, true);
    }

    /**
     * GetContactList takes no offset and answers with the whole list, so a further request would
     * only bring the same contacts again: no later page is offered, whatever hasMore says.
     */
    @Override
    public void setLoadState(boolean hasMore, boolean loadMore) {
        if (!isViewDetached()) {
            ((SearchContactContract.SearchContactView) getView()).showLoadingState(false, loadMore);
        }
    }

    @Override
    public void showContacts(ArrayList<SearchContact> users) {
        if (!isViewDetached()) {
            ((SearchContactContract.SearchContactView) getView()).showContacts(users);
        }
    }

    @Override
    public void showError(String msg) {
        if (!isViewDetached()) {
            ((SearchContactContract.SearchContactView) getView()).showMessage(msg);
        }
    }

    /**
     * The repository calls this when its data is ready, and it starts a first request that
     * replaces the list.
     */
    @Override
    public void onDataReady() {
        refresh();
    }
}
