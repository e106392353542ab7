/*
 * Holds one order row parsed by UserOrderActivity and supplies the text its list adapter shows.
 * payType is kept as a number and becomes a label only when read through getPaymentMethod.
 * validity has no accessors and is read and written as a public field.
 */
package com.brineria.xxyydct.user;

public class OrderItem
{
	public String courseName;
	public int payType;
	public String orderNo;
	public String purchaseDate;
	public String courseId;
	public String validity;


	public void setCourseId(String courseId)
	{
		this.courseId = courseId;
	}


	public void setPurchaseDate(String purchaseDate)
	{
		this.purchaseDate = purchaseDate;
	}

	public void setCourseName(String courseName)
	{
		this.courseName = courseName;
	}


	public String getCourseName()
	{
		return courseName;
	}


	/**
	 * Maps the fixed pay type codes 0, 1, 2, 3, 99 and 101 to labels. Any other code, including
	 * the -1 default used when parsing, keeps the fallback label set before the switch.
	 */
	public String getPaymentMethod()
	{
		int res = 0;
		String answer = "未知";

		res = this.payType;
		switch (res) {
			case 0:
				answer =  "微信支付";
				break;
			case 1:
				answer =  "支付宝支付";
				break;
			case 2:
				answer =  "微信扫码";
				break;
			case 3:
				answer =  "支付宝扫码";
				break;
			case 99:
				answer =  "客服手动生成";
				break;
			case 101:
				answer = "验证码";
				break;
			default:
				break;
		}
		return answer;
	}

	public void setOrderNo(String orderNo)
	{
		this.orderNo = orderNo;
	}


	public String getOrderNo()
	{
		return orderNo;
	}

	public void setPayType(int payType)
	{
		this.payType = payType;
	}

	public String getCourseId()
	{
		return courseId;
	}

	public String getPurchaseDate()
	{
		return purchaseDate;
	}

}
