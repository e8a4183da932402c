/*
 * Contract for saving cigarette counts remotely under a per-user id and restoring them later, with
 * OnRestoreData as the completion callback.
 */
package com.welroro.smokefin.logic.managers;

public interface IRemoteSaveData {
    /**
     * The parameters come in the order year, week, month.
     */
    void remoteSaveCigarette(int countCigaretteYear, int countCigaretteWeek, int countCigaretteMonth);

    String getUniqueUserId();

    void restoreData(OnRestoreData onRestoreData);

    interface OnRestoreData {
        void onSuccess();
    }
}
