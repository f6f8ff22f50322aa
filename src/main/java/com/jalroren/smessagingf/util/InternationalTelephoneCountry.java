/*
 * Turns an SMS address with an international prefix into a local-style number. It looks for the
 * first listed country code written as "+" plus digits and replaces that many leading characters
 * with a single 0.
 */
package com.jalroren.smessagingf.util;

public class InternationalTelephoneCountry {
	/**
	 * Array order decides which code wins, since the scan stops at the first code the address
	 * contains.
	 */
	private static final int m_InternationalTelephoneCountryCodesForTextMessages[] = {
		1, 269, 501, 20, 27, 502, 691, 212,290, 503, 692, 213, 291, 504, 7, 216, 297, 505, 800,  
		218, 298, 506, 81, 220,	299, 507, 82, 221, 30, 508, 84, 222, 31, 509, 850, 223, 32, 51, 224,  
		33, 52, 852, 225, 34, 53, 853, 226, 350, 54, 855, 227, 351, 55, 856, 228, 352, 56, 86, 229,  
		353, 57, 870, 230, 354, 58, 871, 231, 355, 590, 872, 232, 356, 591, 873, 233, 357, 592, 874,   
		234, 358, 593, 880, 235, 359, 594, 881, 236, 36, 886, 237, 370, 596, 90, 238, 371, 597, 91, 
		239, 372, 598, 92, 240, 373, 599, 93, 241, 374, 60, 94, 242, 375, 61, 95, 243, 376, 62, 960,   
		244, 377, 63, 961, 245, 378, 64, 962, 246, 379, 65, 963, 247, 380, 66, 964, 248, 381, 670, 
		965, 249, 385, 966, 250, 386, 672, 967, 251, 387, 673, 968, 252, 389, 674, 970, 253, 39, 675,   
		971, 254, 40, 676, 972, 255, 41, 677, 973, 256, 678, 974, 257, 420, 679, 975, 258, 421, 680,   
		976, 260, 423, 681, 977, 261, 43, 682, 98, 262, 44, 683, 992, 263, 45, 684, 993, 264, 46, 
		685, 994, 265, 47, 686, 995, 266, 48, 687, 996, 267, 49, 688, 997, 268, 500, 689, 998
	};
	
	public static String getPhoneNumberFromAddressOfMessage(String address){
		String phone = address;
		// For "+84912345678" no earlier code such as "+1" or "+82" matches, so "+84" is the first
		// hit.
		for(int i = 0; i<m_InternationalTelephoneCountryCodesForTextMessages.length; i++){
			String countryCode = "+" + m_InternationalTelephoneCountryCodesForTextMessages[i];
			if(address.contains(countryCode)){
				// Drops as many leading characters as the code has, whatever position the match
				// was at; the example becomes "0" + "912345678".
				phone = "0" + address.substring(countryCode.length());
				break;
			}
		}
		// An address containing no listed code is returned unchanged.
		return phone;
	}
}
