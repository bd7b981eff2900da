/*
 * Stand-in for the Scoreloop score service's cancellation failure, which no registry serves: a
 * request fails with it when a newer request on its controller replaces it.
 */
package com.scoreloop.client.android.core.controller;

public class RequestCancelledException extends Exception
{
}
