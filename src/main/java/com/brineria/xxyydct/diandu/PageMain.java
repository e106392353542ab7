package com.brineria.xxyydct.diandu;

public class PageMain {
}
