package com.veltenia.hisnulmuslim.activities;

/**
 * Empty class with no fields or methods.
 */
public class Placeholder {
}
