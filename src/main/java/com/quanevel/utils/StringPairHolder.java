/*
 * Mutable holder for four strings. Each field is null until its setter runs, and the fields are
 * package-private, so code in this package can also read and write them directly.
 */
package com.quanevel.utils;

/**Holds four string values.*/
public class StringPairHolder {

	String firstValue;
	String secondValue;
	String thirdValue;
	String fourthValue;

	public String getThirdValue() {
		return thirdValue;
	}

	public String getFourthValue() {
		return fourthValue;
	}

	public String getFirstValue() {
		return firstValue;
	}

	public String getSecondValue() {
		return secondValue;
	}

	public void setThirdValue(String thirdValue) {
		this.thirdValue = thirdValue;
	}

	public void setFourthValue(String fourthValue) {
		this.fourthValue = fourthValue;
	}

	public void setFirstValue(String firstValue) {
		this.firstValue = firstValue;
	}

	public void setSecondValue(String secondValue) {
		this.secondValue = secondValue;
	}
}
