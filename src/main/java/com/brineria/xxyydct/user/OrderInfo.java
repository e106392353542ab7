/*
 * Plain holder for one order's display values, exposed both as public fields and as accessors.
 * Only three fields have setters, so orderNo, validity and url can be set only by assigning the
 * fields directly. getCourseUrl, getOrderTitle and getOrderNote are aliases that return url,
 * paymentMethod and validity.
 */
package com.brineria.xxyydct.user;

public class OrderInfo
{
	public String courseName;
	public String paymentMethod;
	public String orderNo;
	public String purchaseDate;
	public String validity;
	public String url;


	public void setPurchaseDate(String purchaseDate)
	{
		this.purchaseDate = purchaseDate;
	}


	public void setPaymentMethod(String paymentMethod)
	{
		this.paymentMethod = paymentMethod;
	}



	public void setCourseName(String courseName)
	{
		this.courseName = courseName;
	}


	public String getCourseName()
	{
		return courseName;
	}

	public String getValidity()
	{
		return validity;
	}

	public String getPaymentMethod()
	{
		return paymentMethod;
	}

	public String getOrderNo()
	{
		return orderNo;
	}

	public String getPurchaseDate()
	{
		return purchaseDate;
	}

	public String getUrl()
	{
		return url;
	}

	public String getCourseUrl()
	{
		return getUrl();
	}

	public String getOrderTitle()
	{
		return getPaymentMethod();
	}

	public String getOrderNote()
	{
		return getValidity();
	}

}
