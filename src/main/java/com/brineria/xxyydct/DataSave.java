/*
 * Static fields pass data between screens by reference; values stay until overwritten, and the raw
 * ArrayList carries no element type.
 */
package com.brineria.xxyydct;

import com.brineria.xxyydct.exs.ExerciseUnit;

import java.util.ArrayList;

/** HomeExeFragment 交给做题页的数据：题目列表与所选单元 */
public class DataSave {
    public static ArrayList exdatalistBeens;
    public static ExerciseUnit exerciseUnit;
}
