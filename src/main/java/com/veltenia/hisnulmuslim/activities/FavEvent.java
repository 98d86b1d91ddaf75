package com.veltenia.hisnulmuslim.activities;

/**
 * Posted when the favourites change; the favourites list reloads on it.
 */
public class FavEvent {
}
