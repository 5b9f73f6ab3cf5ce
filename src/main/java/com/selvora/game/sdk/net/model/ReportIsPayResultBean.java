/*
 * Adds no fields; only the inherited reply status fields apply.
 */
package com.selvora.game.sdk.net.model;

public class ReportIsPayResultBean extends BaseResultBean {
}
