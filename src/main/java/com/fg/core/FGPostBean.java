package com.fg.core;

/**
 * The request an FGBaseActionV2 result belongs to.
 */
public class FGPostBean {
}
