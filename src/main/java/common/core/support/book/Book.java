package common.core.support.book;

/** 课本：即 com.brineria.xxyydct.book.Book */
public class Book extends com.brineria.xxyydct.book.Book {
}
