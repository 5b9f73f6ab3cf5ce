/*
 * Coin info reply whose data is parsed as GameInfoData.
 */
package com.selvora.game.sdk.net.model;

public class CoinInfoResultBean extends BaseResultBean<GameInfoData> {
}
