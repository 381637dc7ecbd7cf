package com.quatevia.sle.user.service.data;

/**
 * The Service Data Unit representation of a stop invocation. It carries only the common
 * invocation data.
 *
 */
public class SduSleStopRequest extends SduInvocation
{
}
