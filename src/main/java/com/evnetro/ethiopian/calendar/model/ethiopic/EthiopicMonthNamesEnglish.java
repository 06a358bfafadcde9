/*
 * Month names for the Ethiopic calendar, in year order. Each constant holds HTML numeric character
 * references, which the constructor turns into plain text once, when the enum loads. getName and
 * toString both return that decoded text.
 */
package com.evnetro.ethiopian.calendar.model.ethiopic;

import android.text.Html;

public enum EthiopicMonthNamesEnglish {

	MESKEREM ("&#4632;&#4661;&#4776;&#4648;&#4637;"),
	TIKIMT("&#4901;&#4677;&#4637;&#4725;"),
	HIDAR("&#4613;&#4851;&#4653;"),
	TAHSAS("&#4723;&#4613;&#4659;&#4661;"),
	TIR("&#4901;&#4653;"),
	YEKATIT("&#4840;&#4779;&#4722;&#4725;"),
	MEGABIT("&#4632;&#4875;&#4706;&#4725;"),
	MIYAZIA("&#4634;&#4843;&#4826;&#4843;"),
	GINBOT("&#4877;&#4757;&#4710;&#4725;"),
	SENIE("&#4656;&#4756;"),
	HAMLE("&#4608;&#4637;&#4620;"),
	NEHASIE("&#4752;&#4608;&#4660;"),
	PWUAGMIE("&#4915;&#4877;&#4636;&#4757;");
	
	private String name;
	EthiopicMonthNamesEnglish (String name) {
		this.name = Html.fromHtml(name).toString();
	}
	
	public String getName() {
		return name;
	}
	
	@Override
	public String toString(){
		return name;
	}
}
