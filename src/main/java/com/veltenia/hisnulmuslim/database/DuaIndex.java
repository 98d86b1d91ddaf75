/*
 * Builds every lookup table once, when the class loads, purely from arithmetic. Nothing is read
 * from the database, so the tables match its contents only by construction.
 */
package com.veltenia.hisnulmuslim.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Chapter and category index of assets/databases/hisnul.db, built by the rule of its hisnul.sql:
// duas 0..337 fill chapters of 1, 2, 3, 4, 3 duas, repeating; chapter c has category c % 9 + 1.
// Category 0 stands for all chapters and duas.
public class DuaIndex {
    private static final int DUA_COUNT = 338;
    /**
     * Sizes repeat every five chapters and sum to 13, so chapters 0 to 4 hold ids [0], [1, 2], [3,
     * 4, 5], [6..9] and [10, 11, 12], and chapter 5 starts at 13.
     */
    private static final int[] CHAPTER_SIZES = {1, 2, 3, 4, 3};

    // [chapter position (ChapID)][i]: dua ids
    public static final int[][] chapterDuaIds;
    /**
     * The same array as chapterDuaIds, not a copy; byCategory and idsByCategory share one array in
     * the same way.
     */
    public static final int[][] idsByGroup;
    // [category][i]: chapter positions
    public static final int[][] categoryChapterIds = new int[10][];
    // [category][i]: dua ids, the viewer's pages
    public static final Integer[][] byCategory = new Integer[10][];
    public static final Integer[][] idsByCategory = byCategory;

    static {
        List<int[]> chapters = new ArrayList<>();
        for (int id = 0; id < DUA_COUNT; ) {
            int[] duas = new int[CHAPTER_SIZES[chapters.size() % CHAPTER_SIZES.length]];
            // A chapter is always filled to its full size, so DUA_COUNT has to stay a multiple of
            // 13. 338 is 26 × 13, giving 130 chapters that end exactly at id 337.
            for (int i = 0; i < duas.length; i++) {
                duas[i] = id++;
            }
            chapters.add(duas);
        }
        chapterDuaIds = chapters.toArray(new int[0][]);
        idsByGroup = chapterDuaIds;
        for (int category = 0; category < 10; category++) {
            // Sized for category 0, which takes every chapter, then trimmed to count below.
            int[] chapterIds = new int[chapterDuaIds.length];
            int count = 0;
            List<Integer> duaIds = new ArrayList<>();
            for (int chapter = 0; chapter < chapterDuaIds.length; chapter++) {
                // With 130 chapters, categories 1 to 4 get 15 chapters each (category 1 gets 0, 9,
                // ..., 126) and categories 5 to 9 get 14 each.
                if (category == 0 || chapter % 9 + 1 == category) {
                    chapterIds[count++] = chapter;
                    for (int id : chapterDuaIds[chapter]) {
                        duaIds.add(id);
                    }
                }
            }
            categoryChapterIds[category] = Arrays.copyOf(chapterIds, count);
            // Dua ids are stored in chapter order, so the pages follow the chapters.
            byCategory[category] = duaIds.toArray(new Integer[0]);
        }
    }
}
