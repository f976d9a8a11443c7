/*
 * Accepts text only when IpOrDnsJTextField.isLegalPartialDns accepts it.
 */
package com.obtaren.common.util;

public class ValidIpOrDnsFilter extends GenericFilter<String>
{
	@Override
	public boolean include(String element)
	{
		return IpOrDnsJTextField.isLegalPartialDns(element);
	}
}
