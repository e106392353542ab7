/*
 * Renames quiz-unit fields onto the generic members of exercise.Unit, so values set under these
 * names are read back through Unit's own getters. getUnit_id and getSections return exactly what
 * the matching setter or get_quiz_units stored.
 */
package com.brineria.xxyydct.exs;

import java.util.List;

/** 测验单元的旧名：各字段即 {@link exercise.Unit} 的字段。 */
public class ExerciseUnit extends exercise.Unit {
    public void setUnit_index(int unit_index) { setWidth(unit_index); }
    public void setBook_id(int book_id) { setIndex(book_id); }
    public String getUnit_id() { return getCaption(); }
    public void setUnit_id(String unit_id) { setCaption(unit_id); }
    public void setXx_book_id(int xx_book_id) { setHeight(xx_book_id); }
    public void setXx_unit_id(String xx_unit_id) { setTag(xx_unit_id); }
    public List getSections() { return getItems(); }
}
