/*
 * Reads the texts once in the constructor into public fields, so callers use plain strings instead
 * of going to Resources each time. The arrays follow the index rules in their field comments,
 * which tie them to the game tables that also index by gid or troop id. The hero and culture texts
 * stay private. Three methods reach them, choosing or formatting them from the account's current
 * data at call time.
 */
package com.taldavik.tb.common;

import android.content.Context;
import android.content.res.Resources;

import com.taldavik.tb.R;
import com.taldavik.tb.data.HeroInfo;
import com.taldavik.tb.datahandler.AccountData;
import com.taldavik.tb.datahandler.AccountInfo;

import java.util.Date;

/**
 * The app's texts, read once from its string resources in the device language.
 */
public class StringCache {
	/** Log and task titles by number; most are formats (see the log_formats array). */
	public String[] strings;
	/** By gid - 1. */
	public String[] buildingNames;
	/** By troop id - 1, ten per tribe. */
	public String[] troopNames;
	/** By tribe - 1. */
	public String[] tribeNames;
	/** The attack alert setting's values: vibrate, sound, both, no prompt. */
	public String[] attackAlertOptions;
	/** Empty server, empty name, empty password. */
	public String[] accountPrompts;
	/** By CustMarketCmd reason - 1. */
	public String[] reasonNames;

	public String okText, cancelText, delete, moveUp, moveDown, pause, resume, clearAll, equipped,
			exportLabel;
	public String upgradeText, levelText, siteText, newBuildingText, buildText, demolishText,
			extraCmdText, finishNowText, masterBuilderText, npcMerchantText, tournamentSquareText,
			gid60Text, gid61Text, gid62Text, targetLevelText, emptySiteText;
	public String attackIntervalFormat, attackSomeLossesText, attackAllLossesText;
	public String destLabel, lowerLimitLabel, upperLimitLabel, arriveBackFormat,
			transferPromptFormat, carryInfoFormat;
	public String playerLabel, allianceLabel, noAlliance, populationLabel, tribeLabel, bonusLabel,
			villageLabel;

	/**
	 * Index 0 is dead, 1 regenerating, 2 at home and 3 away. getStateText reads all four, so the
	 * hero_states array needs at least four entries.
	 */
	private String[] heroStates;
	/**
	 * Read only by the three methods below, never by callers directly.
	 */
	private String heroBackTime, hideText, fightText, cultureFormat;

	/**
	 * A missing resource id makes getString or getStringArray throw Resources.NotFoundException.
	 * Every field is assigned here, so none is left null once construction succeeds.
	 */
	public StringCache(Context context) {
		Resources r = context.getResources();
		// Callers index this array by number, as TrainBuildingMgr does with strings[22].
		// Reordering log_formats shifts what every such caller gets.
		strings = r.getStringArray(R.array.log_formats);
		// Read as buildingNames[gid - 1], so the resource must keep the gid order that
		// BuildingSiteTable and ResCalc also use.
		buildingNames = r.getStringArray(R.array.buildings);
		troopNames = r.getStringArray(R.array.troop_names);
		tribeNames = r.getStringArray(R.array.tribe_names);
		attackAlertOptions = r.getStringArray(R.array.attack_alert_values);
		accountPrompts = r.getStringArray(R.array.account_prompts);
		reasonNames = r.getStringArray(R.array.market_reasons);
		heroStates = r.getStringArray(R.array.hero_states);

		okText = r.getString(R.string.confirm);
		cancelText = r.getString(R.string.cancel);
		delete = r.getString(R.string.delete);
		moveUp = r.getString(R.string.move_up);
		moveDown = r.getString(R.string.move_down);
		pause = r.getString(R.string.pause);
		resume = r.getString(R.string.resume);
		clearAll = r.getString(R.string.clear_all);
		equipped = r.getString(R.string.equipped);
		exportLabel = r.getString(R.string.Export);

		upgradeText = r.getString(R.string.upgrade);
		levelText = r.getString(R.string.level);
		siteText = r.getString(R.string.site);
		newBuildingText = r.getString(R.string.new_building);
		buildText = r.getString(R.string.build);
		demolishText = r.getString(R.string.demolish);
		extraCmdText = r.getString(R.string.extra_cmd);
		finishNowText = r.getString(R.string.finish_now);
		masterBuilderText = r.getString(R.string.master_builder);
		npcMerchantText = r.getString(R.string.npc_merchant);
		tournamentSquareText = r.getString(R.string.tournament_square);
		gid60Text = r.getString(R.string.gid60);
		gid61Text = r.getString(R.string.gid61);
		gid62Text = r.getString(R.string.gid62);
		targetLevelText = r.getString(R.string.target_level);
		emptySiteText = r.getString(R.string.empty_site);

		attackIntervalFormat = r.getString(R.string.attack_interval_format);
		attackSomeLossesText = r.getString(R.string.attack_some_losses);
		attackAllLossesText = r.getString(R.string.attack_all_losses);

		destLabel = r.getString(R.string.dest_label);
		lowerLimitLabel = r.getString(R.string.lower_limit);
		upperLimitLabel = r.getString(R.string.upper_limit);
		arriveBackFormat = r.getString(R.string.arrive_back_format);
		transferPromptFormat = r.getString(R.string.transfer_prompt_format);
		carryInfoFormat = r.getString(R.string.carry_info_format);

		playerLabel = r.getString(R.string.player_label);
		allianceLabel = r.getString(R.string.alliance_label);
		noAlliance = r.getString(R.string.no_alliance);
		populationLabel = r.getString(R.string.population_label);
		tribeLabel = r.getString(R.string.tribe_label);
		bonusLabel = r.getString(R.string.bonus_label);
		villageLabel = r.getString(R.string.village);

		heroBackTime = r.getString(R.string.HeroBackTime);
		hideText = r.getString(R.string.hero_hide);
		fightText = r.getString(R.string.hero_fight);
		cultureFormat = r.getString(R.string.culture_format);
	}

	/**
	 * Dead, regenerating, at home, or away: with the time it is back while that lies ahead.
	 */
	public String getStateText(AccountInfo account) {
		AccountData data = account.getAccountData();
		HeroInfo hero = data.inventory.hero;
		// The checks run in priority order. A dead hero reads as dead whatever the other flags
		// say, and a regenerating one is never shown as at home.
		if (hero.isDead) {
			return heroStates[0];
		} else if (hero.isRegenerating) {
			return heroStates[1];
		} else if (hero.isInVillage) {
			return heroStates[2];
		} else if (data.heroBackDate != null && data.heroBackDate.after(new Date())) {
			return heroBackTime + account.shortDateFormat.format(data.heroBackDate);
		}
		return heroStates[3];
	}

	public String getHideText(AccountInfo account) {
		return account.getAccountData().inventory.hero.isHide ? hideText : fightText;
	}

	/** The four culture values of the account, in the order the page gives them. */
	public String getCulture(AccountInfo account) {
		// culture needs at least four values, or reading index 3 throws
		// ArrayIndexOutOfBoundsException. Any further values are ignored.
		int[] culture = account.getAccountData().culture;
		// cultureFormat should use four placeholders. String.format ignores surplus arguments but
		// throws MissingFormatArgumentException if the format asks for a fifth.
		return String.format(cultureFormat, culture[0], culture[1], culture[2], culture[3]);
	}
}
