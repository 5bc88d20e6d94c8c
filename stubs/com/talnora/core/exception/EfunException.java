/* Stand-in for the publisher's core library exception. */
package com.talnora.core.exception;

public class EfunException extends Exception {

    private static final long serialVersionUID = 1L;
}
