/* Stand-in for the publisher's billing library web order bean: an order paid on the official site
 * (the project only hands back none, so it holds nothing here). */
package com.talnora.googlepay.bean;

import java.io.Serializable;

public class WebOrderBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
