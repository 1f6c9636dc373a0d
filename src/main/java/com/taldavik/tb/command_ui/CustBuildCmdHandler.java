package com.taldavik.tb.command_ui;

import android.annotation.SuppressLint;

import com.taldavik.tb.action.BuildTask;
import com.taldavik.tb.action.DemolishTask;
import com.taldavik.tb.action.StepTask;
import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.constants.BuildingSiteTable;
import com.taldavik.tb.constants.ResCalc;
import com.taldavik.tb.constants.Timeouts;
import com.taldavik.tb.data.JsonBuilding;
import com.taldavik.tb.data.ResInt;
import com.taldavik.tb.data.SiteInfo;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.helpers.AppUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * 构建指令处理类。
 */
@SuppressLint("DefaultLocale")
public class CustBuildCmdHandler extends BaseCmdHandler {
    public Date dorf1RefreshDate = null;
    public Date dorf2RefreshDate = null;
    public Date dorf1StartBuildDate = null;
    public Date dorf2StartBuildDate = null;
    public Date demolishStartDate = null;
    public JsonBuilding[] building_contract = new JsonBuilding[0];
    public JsonBuilding building_demolish = null;
    public ArrayList<CustBuildCmd> commands = null;
    /**
     * Index i enables the resource bonus building with gid i + 5, so the defaults cover gid 5 to
     * 7.
     */
    public boolean[] resBonusBuilding = new boolean[]{
            true,
            true,
            true,
            false,
            false
    };

    public CustBuildCmdHandler() {
        // Time 1 lies far in the past, so the first check finds both pages due. Start dates begin
        // at now.
        dorf1RefreshDate = new Date(1);
        dorf2RefreshDate = new Date(1);
        dorf1StartBuildDate = new Date();
        dorf2StartBuildDate = new Date();
        demolishStartDate = new Date();
        commands = new ArrayList<CustBuildCmd>();
    }
    
    @Override
    public int getPriority() {
        return 2;
    }

    /**
     * refresh page if necessary.
     */
    public boolean refreshDorfIfDue() {
        // At most one refresh is queued per call, dorf1 first. dorf2 is refreshed on a later call,
        // and only when autoRefreshDorf2 is set.
        Date curDate = new Date();
        if (curDate.getTime() - dorf1RefreshDate.getTime() > accountInfo.getAccountData().refreshTime) {
            AppUtils.logMessage(accountInfo, "village dorf1 " + villageData.name
                    + " refresh date " + AppUtils.formatDateTime(dorf1RefreshDate));
            accountInfo.cmdManager.addTask(new StepTask(accountInfo,
                    String.format("/dorf1.php%s",
                            accountInfo.buildVillageQuery(villageData, true)), null,
                    accountInfo.getJavascripts().get("Dorf1"),
                    String.format(
                            accountInfo.getStringCache().strings[3],
                            villageData.name)));
            return true;
        } else if (curDate.getTime() - dorf2RefreshDate.getTime() > accountInfo.getAccountData().refreshTime
                && villageData.autoRefreshDorf2) {
            AppUtils.logMessage(accountInfo, "village dorf2 " + villageData.name
                    + " refresh date " + AppUtils.formatDateTime(dorf2RefreshDate));
            accountInfo.cmdManager.addTask(new StepTask(accountInfo,
                    String.format("/dorf2.php%s",
                            accountInfo.buildVillageQuery(villageData, true)), null,
                    accountInfo.getJavascripts().get("Dorf2"),
                    String.format(
                            accountInfo.getStringCache().strings[4],
                            villageData.name)));
            return true;
        }
        return false;
    }

    @Override
    public void execute() {
        Date curDate = new Date();

        // check if any page needs refreshing
        if (!refreshDorfIfDue()) {
            // determine the time to update resource/storage data.
            boolean bRefresh = false;
            // An expired contract means the page data is out of date, so nothing else runs in this
            // pass.
            for (int i = 0; building_contract != null && i < building_contract.length; i++) {
                if (building_contract[i].remain != null
                        && building_contract[i].remain.before(curDate)) {
                    bRefresh = true;
                    // gid 4 or less counts as dorf1 throughout this class. Zeroing the date queues
                    // nothing now; refreshDorfIfDue acts on it at the next execute.
                    if (building_contract[i].gid > 4) {
                        // refresh dorf2
                        dorf2RefreshDate.setTime(0);
                    } else {
                        // refresh dorf1
                        dorf1RefreshDate.setTime(0);
                    }
                }
            }
            if (!bRefresh) {
                // if the demolish finish time expired then clear it
                if (building_demolish != null
                        && building_demolish.remain != null
                        && building_demolish.remain.before(curDate)) {
                    building_demolish = null;
                    ViewUpdateManager.addFlag(101, villageData.getVillageId());
                }

                int i;
                // create resource bonus building command.
                for (i = 0; i < 5; i++) {
                    // Index 0 maps to gid 5 and index 4 to gid 9.
                    if (!resBonusBuilding[i])
                        continue;
                    int gid = i + 5;
                    if (villageData.canBuild(gid, true, true, false)) {
                        int buildAt = -1;
                        // Searches sites 40 down to 19 so that the highest empty site is used.
                        // buildAt is the 1-based site id.
                        for (int j = 39; j >= 18; j--) {
                            if (villageData.siteInfo[j].getGid() == 0) {
                                buildAt = j + 1;
                                break;
                            }
                        }
                        boolean alreadyQueued = false;
                        for (int j = 0; j < commands.size(); j++) {
                            if (commands.get(j).gid == gid) {
                                alreadyQueued = true;
                                break;
                            }
                        }
                        if (!alreadyQueued) {
                            if (buildAt != -1) {
                                villageData.siteInfo[buildAt - 1].setUpgradeLevel(5);
                                villageData.siteInfo[buildAt - 1].setUpgradeGid(gid);
                                // The build (type 3, level 1) goes to position 0 and the upgrade
                                // to level 5 to position 1. Both therefore run before everything
                                // already queued, in that order.
                                villageData.custBuildCmdHandler.insertCommand(
                                        new CustBuildCmd(CustBuildCmd.TYPE_CREATE, 1, gid, buildAt),
                                        0);
                                villageData.custBuildCmdHandler.insertCommand(
                                        new CustBuildCmd(CustBuildCmd.TYPE_UPGRADE, 5, gid, buildAt),
                                        1);
                                ViewUpdateManager.addFlag(101, villageData.getVillageId());
                            }
                            // Returns once such a building is buildable and not yet queued, even
                            // if no empty site was found, so queued commands are not processed in
                            // this pass.
                            return;
                        }
                    }
                }

                // execute queued custom command
                if (accountInfo.cmdManager.current() == null
                        && commands.size() > 0) {
                    boolean dorf1Busy = false;
                    boolean dorf2Busy = false;
                    // check build contract to determine if in building.
                    for (i = 0; building_contract != null && i < building_contract.length; i++) {
                        // Every contract counts here, whether or not its remain has passed.
                        if (building_contract[i].gid <= 4)
                            dorf1Busy = true;
                        else
                            dorf2Busy = true;
                    }
                    CustBuildCmd cmd2Build = null;
                    // Tribe 1 may run one dorf1 contract and one dorf2 contract at once. Other
                    // tribes wait until no contract is running and then take the first
                    // non-demolish command from either side.
                    if (accountInfo.getAccountData().tribe == 1) {
                        if (!dorf1Busy && !dorf2Busy) {
                            cmd2Build = findFirstDorf1Cmd();
                            // When both sides are free, a dorf1 command that is not ready yet
                            // gives way to the first dorf2 command.
                            if (cmd2Build == null || !isReadyToStart(cmd2Build, curDate))
                                cmd2Build = findFirstDorf2Cmd();
                        } else if (!dorf1Busy)
                            cmd2Build = findFirstDorf1Cmd();
                        else if (!dorf2Busy)
                            cmd2Build = findFirstDorf2Cmd();
                    } else {
                        if (!dorf1Busy && !dorf2Busy)
                            cmd2Build = findFirstNonDemolishCmd();
                    }
                    if (cmd2Build != null) {
                        if (cmd2Build.bid != -1) {
                            // if site upgraded to necessary level, remove this
                            // command
                            if (villageData.siteInfo[cmd2Build.bid - 1].getLevel() >= cmd2Build.level) {
                                removeCommand(cmd2Build);
                                ViewUpdateManager.addFlag(101, villageData.getVillageId());
                            } else if (villageData.siteInfo[cmd2Build.bid - 1].getLevel() == 0
                                    && !villageData.canBuild(cmd2Build.gid, true, false, false)) {
                                // the site is empty but cannot be built now; if
                                // that is only due to a running contract, re-set
                                // dorf2StartBuildDate, otherwise drop the command.
                                if ((villageData.canBuild(cmd2Build.gid, true, false, true)
                                        && villageData.custBuildCmdHandler.building_contract != null)) {
                                    // minDate ends as the earliest contract remain, starting from
                                    // the latest date there is. This relies on every remain being
                                    // non-null, which setBuildingContract ensures.
                                    Date minDate = new Date(Long.MAX_VALUE);
                                    for (i = 0; i < villageData.custBuildCmdHandler.building_contract.length; i++) {
                                        if (minDate.after(villageData.custBuildCmdHandler.building_contract[i].remain))
                                            minDate = villageData.custBuildCmdHandler.building_contract[i].remain;
                                    }
                                    dorf2StartBuildDate = minDate;
                                } else {
                                    removeCommand(cmd2Build);
                                    ViewUpdateManager.addFlag(101, villageData.getVillageId());
                                }
                            } else if (villageData.siteInfo[cmd2Build.bid - 1].getGid() != cmd2Build.gid) {
                                // if site is occupied by other buildings, remove
                                // this command
                                removeCommand(cmd2Build);
                                ViewUpdateManager.addFlag(101, villageData.getVillageId());
                            } else if (isReadyToStart(cmd2Build, curDate)) {
                                // Out-of-date page data or a full storage takes precedence. Either
                                // one queues its own step, and the build waits for a later pass.
                                if (refreshStaleDorf(cmd2Build.gid) || queueStorageExpansion())
                                    return;
                                String url = "";
                                // cmdType 3 builds on an empty site and needs the building's
                                // category. cmdType 1 upgrades an existing site. cmdType 2 is
                                // demolish and is never picked here.
                                if (cmd2Build.cmdType == CustBuildCmd.TYPE_CREATE) {
                                    url = String.format(
                                        "/build.php%sid=%d&category=%d",
                                        accountInfo.buildVillageQuery(villageData, false),
                                        cmd2Build.bid, BuildingSiteTable.categories[cmd2Build.gid - 1]);
                                    accountInfo.cmdManager.addTask(new BuildTask(accountInfo, url, cmd2Build, String.format(
                                            accountInfo.getStringCache().strings[12],
                                            villageData.name,
                                            accountInfo.getStringCache().buildingNames[cmd2Build.gid - 1],
                                            cmd2Build.bid)));
                                } else if (cmd2Build.cmdType == CustBuildCmd.TYPE_UPGRADE) {
                                    url = String.format("/build.php%sid=%d", accountInfo.buildVillageQuery(villageData, false),
                                            cmd2Build.bid);
                                    // These gids take an extra parameter before id in the upgrade
                                    // URL.
                                    if (cmd2Build.gid == 16) {
                                        url = String.format("/build.php%stt=0&id=%d", accountInfo.buildVillageQuery(villageData, false),
                                                cmd2Build.bid);
                                    } else if (cmd2Build.gid == 17) {
                                        url = String.format("/build.php%st=0&id=%d", accountInfo.buildVillageQuery(villageData, false),
                                                cmd2Build.bid);
                                    } else if (cmd2Build.gid == 25 || cmd2Build.gid == 26) {
                                        url = String.format("/build.php%ss=0&id=%d", accountInfo.buildVillageQuery(villageData, false),
                                                cmd2Build.bid);
                                    }
                                    accountInfo.cmdManager.addTask(new BuildTask(accountInfo, url, cmd2Build, String.format(
                                            accountInfo.getStringCache().strings[12],
                                            villageData.name,
                                            accountInfo.getStringCache().buildingNames[cmd2Build.gid - 1],
                                            cmd2Build.bid)));
                                }
                            } else if (queueStorageExpansion()) {
                                return;
                            }
                        } else {
                            // For bid -1 commands, chooseBuildSite picks the site. The queued
                            // command stays until that site reaches its level. What is sent is a
                            // new type-1 command one level above the chosen site's current level.
                            int bid = villageData.chooseBuildSite(cmd2Build);
                            if (villageData.siteInfo[bid - 1].getLevel() >= cmd2Build.level) {
                                removeCommand(cmd2Build);
                                ViewUpdateManager.addFlag(101, villageData.getVillageId());
                            } else if (isReadyToStart(cmd2Build, curDate)) {
                                if (refreshStaleDorf(villageData.siteInfo[bid - 1].getGid()))
                                    return;
                                String url = String.format("/build.php%sid=%d",
                                        accountInfo.buildVillageQuery(villageData, false), bid);
                                CustBuildCmd dCmd = new CustBuildCmd(CustBuildCmd.TYPE_UPGRADE,
                                        villageData.siteInfo[bid - 1].getLevel() + 1,
                                        villageData.siteInfo[bid - 1].getGid(),
                                        bid);
                                accountInfo.cmdManager.addTask(new BuildTask(accountInfo,
                                        url, dCmd,
                                        String.format(accountInfo.getStringCache().strings[12], villageData.name,
                                                accountInfo.getStringCache().buildingNames[villageData.siteInfo[bid - 1].getGid() - 1], bid)));
                            }
                        }
                    }
                    // run the first demolish command
                    if (accountInfo.cmdManager.current() == null) {
                        CustBuildCmd dCmd = findFirstDemolishCmd();
                        if (dCmd != null) {
                            if (villageData.findSiteByBuilding(dCmd.gid) == null) {
                                removeCommand(dCmd);
                                ViewUpdateManager.addFlag(101, villageData.getVillageId());
                            } else if (villageData.siteInfo[dCmd.bid - 1].getLevel() <= dCmd.level) {
                                // if this command is out-dated
                                removeCommand(dCmd);
                                ViewUpdateManager.addFlag(101, villageData.getVillageId());
                            } else if (demolishStartDate.before(curDate)) {
                                // demolish requires building 15 at level 10 or higher
                                SiteInfo siteInfo = villageData.findSiteByBuilding(15);
                                if (siteInfo != null && siteInfo.getLevel() >= 10) {
                                    if (refreshStaleDorf(15))
                                        return;
                                    String url = String
                                            .format("/build.php%sid=%d",
                                                    accountInfo.buildVillageQuery(villageData, false),
                                                    siteInfo.getBid());
                                    accountInfo.cmdManager.addTask(new DemolishTask(
                                            accountInfo, url, villageData, dCmd,
                                            String.format(
                                                    accountInfo.getStringCache().strings[13],
                                                    villageData.name,
                                                    accountInfo.getStringCache().buildingNames[dCmd.gid - 1],
                                                    dCmd.bid)));
                                }
                            }
                        }
                    }
                    // update startXXXDate if necessary
                    if (accountInfo.cmdManager.current() == null) {
                        updateStartDates();
                    }
                } else {
                    // Reached when another command is running or the queue is empty; in that case
                    // only the storage is checked.
                    queueStorageExpansion();
                }
            }
        }
    }

    /**
     * reset can_xxx flags for the commands from index-2 to index+1.
     */
    public void updateCommandFlags(int index) {
        // An index of -1 means the last command. That is where insertCommand(cmd, -1) appends, and
        // it is also what indexOf gives removeCommand when cmd was not in the list. The loop
        // covers index-2 to index+1, clipped to the list; for index 5 that is 3, 4, 5 and 6.
        if (commands.size() == 0)
            return;
        if (index == -1)
            index = commands.size() - 1;
        for (int i = index - 2; i < index + 2; i++) {
            if (i < 0 || i >= commands.size())
                continue;

            commands.get(i).canMoveUp = canMoveUpAt(i);
            commands.get(i).canMoveDown = canMoveDownAt(i);
            commands.get(i).canDelete = canDeleteAt(i);
        }
    }

    /**
     * remove command from village.
     */
    public void removeCommand(CustBuildCmd cmd) {
        // The index is taken before removal, so the flag window stays centred on the old position.
        int index = commands.indexOf(cmd);
        commands.remove(cmd);
        updateCommandFlags(index);
        syncSiteInfo(Integer.MAX_VALUE);
    }

    /**
     * Insert a command to certain position. If pos is -1, append it to the last
     * command.
     */
    public void insertCommand(CustBuildCmd cmd, int pos) {
        if (pos == -1)
            commands.add(cmd);
        else
            commands.add(pos, cmd);
        // -1 is passed through unchanged; updateCommandFlags reads it as the last index, which is
        // where add() put the command.
        updateCommandFlags(pos);
        syncSiteInfo(Integer.MAX_VALUE);
    }

    /**
     * Clear all commands.
     */
    public void clearCommands() {
        commands.clear();
        syncSiteInfo(-1);
    }

    /**
     * Rebuilds the planned state of all 40 sites in place, then replays commands 0..firstNCmd onto
     * it. firstNCmd is an inclusive index: Integer.MAX_VALUE replays the whole queue, -1 replays
     * none, and 2 replays the first three commands. Callers that pass a partial count must call
     * again with Integer.MAX_VALUE afterwards to restore the full plan.
     */
    public void syncSiteInfo(int firstNCmd) {
        // re-calculate upgradable buildings.
        for (int i = 0; i < 40; i++) {
            if (villageData.siteInfo[i].getLevel() == 0) {
                // Only empty sites with ids 19 to 38 lose their gid here, and not when the gid is
                // 40. Other empty sites keep theirs.
                if (i + 1 < 39 && i + 1 > 18
                        && villageData.siteInfo[i].getGid() != 40) {
                    villageData.siteInfo[i].setGid(0);
                    villageData.siteInfo[i].setUpgradeGid(0);
                }
                villageData.siteInfo[i].setUpgradeLevel(0);
            } else {
                villageData.siteInfo[i].setUpgradeLevel(villageData.siteInfo[i].getLevel());
            }
            // This runs for every site, so upgradeGid always equals gid before the replay below.
            villageData.siteInfo[i].setUpgradeGid(villageData.siteInfo[i].getGid());
        }

        // drop the first demolish command if its building is gone or already
        // at or below the target level
        CustBuildCmd firstDemolish = findFirstDemolishCmd();
        if (firstDemolish != null) {
            if (villageData.findSiteByBuilding(firstDemolish.gid) == null) {
                // if the building is gone, remove from command list
                removeCommand(firstDemolish);
                ViewUpdateManager.addFlag(101, villageData.getVillageId());
            } else if (villageData.findSiteByBuilding(firstDemolish.gid).getLevel() <= firstDemolish.level) {
                // if this command is out-dated
                removeCommand(firstDemolish);
                ViewUpdateManager.addFlag(101, villageData.getVillageId());
            }
        }

        // re-calculate upgrading site information.
        if (commands.size() == 0)
            return;
        // Clamps the index so the replay stays inside the queue.
        if (firstNCmd >= commands.size())
            firstNCmd = commands.size() - 1;
        for (int i = 0; i <= firstNCmd; i++) {
            // bid -1 applies to every dorf1 site (ids 1 to 18) below the target level.
            if (commands.get(i).bid == -1) {
                for (int j = 0; j < 18; j++) {
                    // mark dorf1 sites below the target level
                    if (villageData.siteInfo[j].getLevel() < commands.get(i).level
                            // gid 61 skips sites of gid 4, gid 62 only takes them
                            && !(commands.get(i).gid == 61 && villageData.siteInfo[j].getGid() == 4)
                            && !(commands.get(i).gid == 62 && villageData.siteInfo[j].getGid() != 4)) {
                        villageData.siteInfo[j].setUpgradeLevel(commands.get(i).level);
                    }
                }
            } else {
                // bid is 1-based, so the siteInfo index is bid - 1. A fixed-site command also sets
                // the site's gid, so later commands in the replay see the planned building there.
                int bid = commands.get(i).bid;
                villageData.siteInfo[bid - 1].setUpgradeLevel(commands.get(i).level);
                villageData.siteInfo[bid - 1].setUpgradeGid(commands.get(i).gid);
                villageData.siteInfo[bid - 1].setGid(commands.get(i).gid);
            }
        }
    }

    /**
     * find first dorf1 type command in village.
     *
     * @return a dorf1 type command, if none, null is returned
     */
    public CustBuildCmd findFirstDorf1Cmd() {
        for (int i = 0; i < commands.size(); i++) {
            /* ! demolish command */
            if (VillageData.isResourceSlot(commands.get(i).gid)
                    && commands.get(i).cmdType != CustBuildCmd.TYPE_DEMOLISH) {
                return commands.get(i);
            }
        }
        return null;
    }

    /**
     * check if a given gid is in build queue.
     */
    public boolean isInContract(int gid) {
        // A null contract list counts as not in contract.
        for (int i = 0; building_contract != null && i < building_contract.length; i++) {
            if (building_contract[i].gid == gid)
                return true;
        }
        return false;
    }

    /**
     * find first dorf2 type command in village.
     *
     * @return a dorf2 type command, if none, null is returned
     */
    public CustBuildCmd findFirstDorf2Cmd() {
        Date curDate = new Date();
        for (int i = 0; i < commands.size(); i++) {
            /* !demolish command */
            if (!(VillageData.isResourceSlot(commands.get(i).gid))
                    && commands.get(i).cmdType != CustBuildCmd.TYPE_DEMOLISH) {
                return commands.get(i);
            }
        }
        return null;
    }

    /**
     * true if a site with this building exists above level 1, or at level 1
     * while the building is not in a contract.
     */
    public boolean canUpgradeSite(int gid) {
        SiteInfo siteInfo = villageData.findSiteByBuilding(gid);
        if (siteInfo == null || siteInfo.getLevel() == 0)
            return false;
        if (siteInfo.getLevel() > 1)
            return true;
        return !isInContract(gid);
    }

    /**
     * After a move up, this command would follow only commands 0..index-2, so those are replayed
     * before asking canBuild. For example, index 4 replays commands 0 to 2. Site info is restored
     * on both paths.
     */
    private boolean canMoveUpAt(int index) {
        // re-calculate upgradable buildings.
        if (index == 0)
            return false;

        int gid = commands.get(index).gid;
        if (commands.get(index).level == 1) {
            syncSiteInfo(index - 2);
            if (!villageData.canBuild(gid, false, false, true)) {
                syncSiteInfo(Integer.MAX_VALUE);
                return false;
            }
            syncSiteInfo(Integer.MAX_VALUE);
        }
        if (index < 1)
            return true;
        // A command may not pass the level-1 command directly above it on the same bid.
        if (commands.get(index - 1).level == 1 && commands.get(index - 1).bid == commands.get(index).bid)
            return false;

        return true;
    }

    /**
     * The next command would move into this index, so commands 0..index-1 are replayed before
     * checking whether it can still be built.
     */
    private boolean canMoveDownAt(int index) {
        if (index + 1 >= commands.size())
            return false;

        // re-calculate upgradable buildings.
        int level = commands.get(index).level;
        if (commands.get(index + 1).level == 1) {
            syncSiteInfo(index - 1);
            if (!villageData.canBuild(commands.get(index + 1).gid, false, false, true)) {
                syncSiteInfo(Integer.MAX_VALUE);
                return false;
            }
            syncSiteInfo(Integer.MAX_VALUE);
        }
        // A level-1 command may not drop below the next command on the same bid.
        if (level == 1 && commands.get(index + 1).bid == commands.get(index).bid)
            return false;

        return true;
    }

    private boolean canDeleteAt(int index) {
        if (index >= commands.size())
            return true;

        // Tests the deletion by really removing the command, replaying each later command against
        // the shortened queue, and then restoring the saved copy. The loop exits only through
        // break so that the restore always runs. An index past the end counts as deletable.
        ArrayList<CustBuildCmd> newcommands = new ArrayList<CustBuildCmd>();
        newcommands.addAll(commands);
        commands.remove(index);
        boolean result = true;
        for (int i = index; i < commands.size(); i++) {
            CustBuildCmd cmd = commands.get(i);
            // re-calculate upgradable buildings.
            if (cmd.gid > 41)
                continue;
            // Replays commands 0..i-1 so that command i is checked against what would exist just
            // before it runs.
            syncSiteInfo(i - 1);
            if (cmd.level == 1) {
                if (!villageData.canBuild(cmd.gid, false, false, true)) {
                    result = false;
                    break;
                }
            } else {
                // newcommands.get(index) is the command being deleted. Deletion is refused when
                // that command had level 1 and a later command has the same gid.
                if (newcommands.get(index).gid == commands.get(i).gid
                        && newcommands.get(index).level == 1) {
                    result = false;
                    break;
                }
            }
        }
        // restore commands
        commands.clear();
        commands.addAll(newcommands);
        syncSiteInfo(Integer.MAX_VALUE);

        return result;
    }

    /**
     * If any demolish command is not done yet, a not-null node is returned.
     */
    public CustBuildCmd findFirstDemolishCmd() {
        for (int i = 0; i < commands.size(); i++) {
            if (commands.get(i).cmdType == CustBuildCmd.TYPE_DEMOLISH)
                return commands.get(i);
        }
        return null;
    }

    /**
     * Queue a dorf1/dorf2 refresh if its data is older than two minutes.
     *
     * @return true if a refresh was queued
     */
    public boolean refreshStaleDorf(int gid) {
        // gid 4 or less means dorf1. The limit is a fixed 2 minutes (120000 ms), separate from the
        // settings refreshTime used by refreshDorfIfDue.
        if (gid <= 4) {
            if ((new Date()).getTime() - dorf1RefreshDate.getTime() > 1000 * 60 * 2) {
                AppUtils.logMessage(accountInfo, "refreshBuildingForCommand village dorf1 " + villageData.name
                        + " refresh date " + dorf1RefreshDate.toString());
                accountInfo.cmdManager.addTask(new StepTask(accountInfo,
                        String.format("/dorf1.php%s",
                                accountInfo.buildVillageQuery(villageData, true)), null,
                        accountInfo.getJavascripts().get("Dorf1"),
                        String.format(
                                accountInfo.getStringCache().strings[3],
                                villageData.name)));
                return true;
            }
        } else {
            if ((new Date()).getTime() - dorf2RefreshDate.getTime() > 1000 * 60 * 2) {
                AppUtils.logMessage(accountInfo, "village dorf2 " + villageData.name
                        + " refresh date " + AppUtils.formatDateTime(dorf2RefreshDate));
                accountInfo.cmdManager.addTask(new StepTask(accountInfo,
                        String.format("/dorf2.php%s",
                                accountInfo.buildVillageQuery(villageData, true)), null,
                        accountInfo.getJavascripts().get("Dorf2"),
                        String.format(
                                accountInfo.getStringCache().strings[4],
                                villageData.name)));
                return true;
            }
        }
        return false;
    }

    public CustBuildCmd getCommandAt(int index) {
        if (commands.size() > 0) {
            // Only an empty list returns null; any other out-of-range index throws
            // IndexOutOfBoundsException.
            return commands.get(index);
        }
        return null;
    }

    public void setBuildingContract(JsonBuilding[] _building_contract) {
        building_contract = _building_contract;
        // set remain time
        for (int j = 0; building_contract != null && j < building_contract.length; j++) {
            // A missing remain becomes now plus REQUEST_TIMEOUT, so the contract soon expires and
            // triggers a refresh in execute. It also keeps remain non-null for the date
            // comparisons elsewhere. A null array is allowed, since every loop here checks for it.
            if (building_contract[j].remain == null)
                building_contract[j].remain = new Date(System.currentTimeMillis()
                        + Timeouts.REQUEST_TIMEOUT);
        }
    }

    /**
     * determine if a command is ready to start, by comparing against the
     * dorf1/dorf2 start build dates.
     */
    public boolean isReadyToStart(CustBuildCmd cmd2Build, Date curDate) {
        if (cmd2Build == null)
            return false;
        // The comparison is strict: a command is ready only after its side's start date has
        // passed. Resource-slot gids use the dorf1 date.
        if (VillageData.isResourceSlot(cmd2Build.gid)
                ? dorf1StartBuildDate.getTime() < curDate.getTime()
                : dorf2StartBuildDate.getTime() < curDate.getTime())
            return true;
        return false;
    }

    /**
     * Each start date begins at now and moves to the latest remain of the contracts on its side
     * (gid 4 or less is dorf1, otherwise dorf2). It then moves to the time resources are ready for
     * the first queued command of that side. Example: with tribe not 1, a dorf1 contract ending in
     * 5 minutes and a dorf2 contract ending in 20 minutes leave both dates 20 minutes ahead.
     */
    public void updateStartDates() {
        // update start build dates.
        dorf1StartBuildDate.setTime(System.currentTimeMillis());
        dorf2StartBuildDate.setTime(System.currentTimeMillis());
        for (int i = 0; building_contract != null && i < building_contract.length; i++) {
            if (building_contract[i].gid <= 4) {
                if (building_contract[i].remain != null
                        && dorf1StartBuildDate.before(building_contract[i].remain))
                    dorf1StartBuildDate.setTime(building_contract[i].remain.getTime());
            } else {
                if (building_contract[i].remain != null
                        && dorf2StartBuildDate.before(building_contract[i].remain))
                    dorf2StartBuildDate.setTime(building_contract[i].remain.getTime());
            }
        }
        // For tribe 1 the two sides stay independent, which matches execute letting them build in
        // parallel.
        if (accountInfo.getAccountData().tribe != 1) {
            // if tribe is not 1, make sure both d1-d2 starts at the same
            // time.
            if (dorf2StartBuildDate.before(dorf1StartBuildDate))
                dorf2StartBuildDate.setTime(dorf1StartBuildDate.getTime());
            else
                dorf1StartBuildDate.setTime(dorf2StartBuildDate.getTime());
        }
        // wait until the resources for the next level are ready.
        CustBuildCmd dorf1Cmd = findFirstDorf1Cmd();
        if (dorf1Cmd != null) {
            int bid;
            // gid 60 and above has no fixed site, so the site is chosen the same way execute does.
            // Otherwise bid must be a valid 1-based site id.
            if (dorf1Cmd.gid >= 60) {
                bid = villageData.chooseBuildSite(dorf1Cmd);
            } else
                bid = dorf1Cmd.bid;

            ResInt nextLevelRes = ResCalc.getBuildCost(villageData.siteInfo[bid - 1].getGid(),
                    villageData.siteInfo[bid - 1].getLevel() + 1);
            // A null cost leaves the date unchanged.
            if (nextLevelRes != null) {
                Date d = villageData.getResourceReadyTime(nextLevelRes);
                if (dorf1StartBuildDate.before(d)) {
                    dorf1StartBuildDate.setTime(d.getTime());
                }
            }
        }
        CustBuildCmd dorf2Cmd = findFirstDorf2Cmd();
        // Commands with bid -1 are skipped; only fixed-site dorf2 commands delay
        // dorf2StartBuildDate.
        if (dorf2Cmd != null && dorf2Cmd.bid > 0) {
            ResInt nextLevelRes = ResCalc.getBuildCost(villageData.siteInfo[dorf2Cmd.bid - 1].getGid(),
                    villageData.siteInfo[dorf2Cmd.bid - 1].getLevel() + 1);
            if (nextLevelRes != null) {
                Date d = villageData.getResourceReadyTime(nextLevelRes);
                if (dorf2StartBuildDate.before(d)) {
                    dorf2StartBuildDate.setTime(d.getTime());
                }
            }
        }
    }

    /**
     * find lowest site with certain type
     *
     * @return site id
     */
    private int findLowestSiteByType(int type) {
        // Starting at 21 lets any level up to 20 qualify, and on equal levels the first site wins.
        // Returns 0 when no dorf1 site has that gid, otherwise a 1-based site id.
        int lowest = 21;
        int bid = 0;
        for (int i = 0; i < 18; i++) {
            if (lowest > villageData.siteInfo[i].getLevel() && villageData.siteInfo[i].getGid() == type) {
                lowest = villageData.siteInfo[i].getLevel();
                bid = i + 1;
            }
        }
        return bid;
    }

    public void queueCroplandIfLow() {
        // Acts only when production l5 is below 4 and the first dorf1 command is not already gid
        // 4. It adds straight to the list, unlike insertCommand, so flags and site info are not
        // recomputed here.
        if (villageData.resInfo.production.l5 < 4) {
            CustBuildCmd dorf1Cmd = findFirstDorf1Cmd();
            if (dorf1Cmd != null && dorf1Cmd.gid != 4 || dorf1Cmd == null) {
                int bid = findLowestSiteByType(4);
                if (bid > 0) {
                    commands.add(0, new CustBuildCmd(CustBuildCmd.TYPE_UPGRADE, villageData.siteInfo[bid - 1].getLevel() + 1,
                            villageData.siteInfo[bid - 1].getGid(), bid));
                }
            }
        }
    }

    /**
     * find first command that is not a demolish command.
     *
     * @return the command, if none, null is returned
     */
    public CustBuildCmd findFirstNonDemolishCmd() {
        for (int i = 0; i < commands.size(); i++) {
            if (commands.get(i).cmdType != CustBuildCmd.TYPE_DEMOLISH)
                return commands.get(i);
        }
        return null;
    }

    /**
     * Apply the levels of the building contracts to the site info.
     */
    public void applyContracts() {
        for (int i = 0; building_contract != null && i < building_contract.length; i++) {
            // aid is a 1-based site id, and stufe is written to both level and upgradeLevel.
            villageData.siteInfo[building_contract[i].aid - 1].setLevel(building_contract[i].stufe);
            villageData.siteInfo[building_contract[i].aid - 1].setUpgradeLevel(building_contract[i].stufe);
        }
    }

    /**
     * check storage against max-storage, if exceeds, queue storage expansion.
     */
    boolean queueStorageExpansion() {
        if (!villageData.bBuildFullStore)
            return false;
        // Any of the first three at or over its maximum counts as full.
        boolean wareFull = villageData.resInfo.storage.l1 >= villageData.resInfo.maxStorage.l1
                || villageData.resInfo.storage.l2 >= villageData.resInfo.maxStorage.l2
                || villageData.resInfo.storage.l3 >= villageData.resInfo.maxStorage.l3;
        // the fourth storage only counts when the first three are not full
        boolean barnFull = !wareFull
                && villageData.resInfo.storage.l4 >= villageData.resInfo.maxStorage.l4;
        if (wareFull || barnFull) {
            CustBuildCmd dorf2 = findFirstDorf2Cmd();
            // Skips while the first dorf2 command already has gid 10 or 11.
            if (dorf2 != null && (dorf2.gid == 10 || dorf2.gid == 11))
                return false;
            // Starting at 20 excludes sites at level 20 or above. Empty matching sites are
            // remembered separately; with several, the highest id wins.
            int lowest = 20;
            int bid = 0;
            int emptyBid = 0;
            for (int i = 18; i < 40; i++) {
                // && binds before ||, so this reads (wareFull and gid 10) or (barnFull and gid
                // 11).
                if (wareFull && villageData.siteInfo[i].getGid() == 10 || barnFull
                        && villageData.siteInfo[i].getGid() == 11) {
                    if (villageData.siteInfo[i].getLevel() == 0) {
                        emptyBid = i + 1;
                    } else if (lowest > villageData.siteInfo[i].getLevel()) {
                        lowest = villageData.siteInfo[i].getLevel();
                        bid = i + 1;
                    }
                }
            }
            int cmdType = CustBuildCmd.TYPE_UPGRADE;
            // Falls back first to an empty site of the wanted gid, then to the highest empty site.
            // Both cases become a type-3 build to level 1.
            if (lowest == 20 || bid == 0) { /* no upgradable site found */
                if (emptyBid > 0) { /* build at empty site */
                    bid = emptyBid;
                    lowest = 0;
                    cmdType = CustBuildCmd.TYPE_CREATE;
                } else {
                    for (int i = 39; i >= 18; i--) {
                        if (villageData.siteInfo[i].getGid() == 0) { /* build at highest empty site */
                            bid = i + 1;
                            lowest = 0;
                            cmdType = CustBuildCmd.TYPE_CREATE;
                            break;
                        }
                    }
                }
            }

            if (bid != 0) {
                int gid = wareFull ? 10 : 11;
                // Goes to the front of the queue, one level above the chosen site; a level-7 site
                // gives level 8.
                insertCommand(new CustBuildCmd(cmdType, lowest + 1, gid, bid), 0);
                ViewUpdateManager.addFlag(101, villageData.getVillageId());
                return true;
            }
        }
        return false;
    }
}
