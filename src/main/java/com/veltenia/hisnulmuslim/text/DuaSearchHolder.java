/*
 * Declares an empty package-private class with no members.
 */
package com.veltenia.hisnulmuslim.text;

class DuaSearchHolder {
}
