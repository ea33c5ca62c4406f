/*
 * Carries no data; KeySearchPresenter posts it as a sticky event after the search history changes.
 */
package com.dortavel.decoration.search.event;

public class SearchHistoryChangedEvent {

    public SearchHistoryChangedEvent(){

    }
}
