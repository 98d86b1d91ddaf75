package com.veltenia.hisnulmuslim.activities;

/**
 * Posted after pinch zoom changes the font sizes, so every open page redraws.
 */
public class FontSizeChangedEvent {
}
