/*
 * Empty public class with no members or behavior.
 */
package com.veltenia.hisnulmuslim.activities;

public class Placeholder {
}
