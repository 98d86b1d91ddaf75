package com.veltenia.hisnulmuslim.activities;

/**
 * Posted by the viewer when a dua is bookmarked or removed. EventBus hands it to FavEvent
 * subscribers too.
 */
public class BookmarkChangedEvent extends FavEvent {
}
