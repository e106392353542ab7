/*
 * Holds one unit row: a display name plus numeric book and unit ids, with plain accessors only;
 * the ints stay 0 until set.
 */
package com.brineria.xxyydct.kewen;

/** 课文单元（get_nce_diandu_units 的回复元素）。 */
public class Unit2 {
    private String name;
    private int book_id;
    private int unit_id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBook_id() {
        return book_id;
    }

    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }

    public int getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(int unit_id) {
        this.unit_id = unit_id;
    }
}
