package com.selvora.game.sdk.net.model;

import java.util.List;

/**
 * Accounts used on this device or bound to a phone, in data.
 */
public class HistoryLoginResultBean extends BaseResultBean<List<AccountInfo>> {
}
