/*
 * Returns uniformly distributed random integers within an inclusive range, from one shared Random.
 */
package com.pelnolio.sxkj.utils;

import java.util.Random;

/**
 * 随机数生成器
 */

public class RandomUtil {
    private static Random sRandom = new Random();

    /**
     * @param fromIndex 从几开始
     * @param toIndex   到几结束，包括toIndex
     * @return 返回从fromIndex到toIndex之间的随机数
     */
    public static int getRandom(int fromIndex, int toIndex) {
        if (toIndex < fromIndex) {
            throw new RuntimeException("随机数范围不对");
        }
        // E.g. getRandom(3, 5): nextInt(3) gives 0 to 2, plus 3 gives 3 to 5; equal bounds always
        // return fromIndex.
        return sRandom.nextInt(toIndex - fromIndex + 1) + fromIndex;
    }
}
