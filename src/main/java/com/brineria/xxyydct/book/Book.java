/*
 * Holds one textbook's data: three public fields are read and written directly, and the private
 * fields sit behind getters and setters. Every value is a String except active, so numbers and
 * flags are kept as text and each caller must parse them.
 */
package com.brineria.xxyydct.book;

/**
 * 教材（书）。LoginActivity/BookDetailActivity 按服务器行填写，经 JsonUtil 存进偏好设置再读出。
 */
public class Book {
    /**
     * Unlike the private fields, these three have no getter or setter; photourl is a separate
     * value from photo.
     */
    public String photourl;
    public String has_exer;
    public String has_textbook;

    private String id;
    private String name;
    private String grade;
    private String semester;
    private String photo;
    private String price;
    private String sale_price;
    private String ad_info;
    private String detail;
    private String has_diandu;
    private String listname;
    private String status;
    private String publisher;
    /**
     * body and other_book_id have getters but no setters in this class.
     */
    private String body;
    private String czqsb_book_id;
    private String other_book_id;
    /**
     * A new Book starts with active false until setActive is called.
     */
    private boolean active;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getGrade() { return grade; }
    public void setGrade(String grade) { this.grade = grade; }
    public String getSemester() { return semester; }
    public void setSemester(String semester) { this.semester = semester; }
    public String getPhoto() { return photo; }
    public void setPhoto(String photo) { this.photo = photo; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getSale_price() { return sale_price; }
    public void setSale_price(String sale_price) { this.sale_price = sale_price; }
    public String getAd_info() { return ad_info; }
    public void setAd_info(String ad_info) { this.ad_info = ad_info; }
    public String getDetail() { return detail; }
    public void setDetail(String detail) { this.detail = detail; }
    public String getHas_diandu() { return has_diandu; }
    public void setHas_diandu(String has_diandu) { this.has_diandu = has_diandu; }
    public String getListname() { return listname; }
    public void setListname(String listname) { this.listname = listname; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getPublisher() { return publisher; }
    public void setPublisher(String publisher) { this.publisher = publisher; }
    public String getBody() { return body; }
    /**
     * Falls back to id only when czqsb_book_id is null: id "12" with no czqsb_book_id gives "12",
     * while an empty string is returned as it is.
     */
    public String getCzqsb_book_id() { return czqsb_book_id != null ? czqsb_book_id : id; }
    public void setCzqsb_book_id(String czqsb_book_id) { this.czqsb_book_id = czqsb_book_id; }
    public String getOther_book_id() { return other_book_id; }
    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }
}
