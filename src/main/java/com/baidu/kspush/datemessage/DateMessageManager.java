/*
 * Wraps the ORMLite DAO for the datemessage table with insert, update, query and delete calls that
 * print and swallow SQLException, reporting the outcome as a boolean or an empty list. The DAO is
 * fetched once in the constructor from the shared DateMessageDatabaseHelper, so every manager
 * works on the same database file. The controller drives these calls: it inserts new messages,
 * reads unshown ones by display-time range, updates the shown flag and deletes expired rows.
 */
package com.baidu.kspush.datemessage;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * datemessage表的操作类
 */
public class DateMessageManager {

    /**
     * Stays null when fetching the DAO throws in resetDatabase.
     */
    private Dao<DateMessage, Integer> mDateMessageDao;

    public DateMessageManager(Context context) {
        resetDatabase(context);
    }

    /**
     * 根据上下文，重置数据库DAO
     *
     * @param context 上下文
     */
    private void resetDatabase(Context context) {
        // The helper is a process-wide singleton, so the context matters only for the first one
        // created.
        DateMessageDatabaseHelper helper = DateMessageDatabaseHelper.getHelper(context);
        try {
            mDateMessageDao = helper.getDateMessageDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入一条新的定时消息
     *
     * @param item 定时消息对象
     * @return 成功返回{@code true}，否则返回{@code false}
     */
    public boolean insertMessageItem(DateMessage item) {
        boolean isSuccess = true;
        try {
            // create returns the number of inserted rows; anything other than 1, or an exception
            // such as one for a duplicate messageId, gives false.
            final int ret = mDateMessageDao.create(item);
            if (ret != 1) {
                isSuccess = false;
            }

        } catch (SQLException e) {
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * 修改定时消息
     *
     * @param item 定时消息对象
     * @return 成功返回{@code true}，否则返回{@code false}
     */
    public boolean updateMessageItem(DateMessage item) {
        boolean isSuccess = true;
        try {
            // Rows are matched by messageId; 0 updated rows means no such message was stored,
            // which gives false.
            final int ret = mDateMessageDao.update(item);
            if (ret != 1) {
                isSuccess = false;
            }

        } catch (SQLException e) {
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * 创建或者修改定时消息
     *
     * @param item 定时消息对象
     * @return 成功返回{@code true}，否则返回{@code false}
     */
    public boolean createOrUpdateMessageItem(DateMessage item) {
        boolean bResult = true;
        try {
            // createOrUpdate inserts or replaces by messageId; its row count is ignored, so only
            // an exception gives false.
            mDateMessageDao.createOrUpdate(item);
        } catch (SQLException e) {
            bResult = false;
            e.printStackTrace();
        }
        return bResult;
    }

    /**
     * 加载全部的定时消息
     *
     * @return 所有的定时消息
     */
    public List<DateMessage> getAllDateMessages() {

        try {
            return mDateMessageDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    /**
     * 加载指定时间段内的未通知的定时消息
     *
     * @param leftTime  区间左侧边界时间戳
     * @param rightTime 区间右侧边界时间戳
     * @return 定时消息
     */
    public List<DateMessage> getUnShownDateMessages(final long leftTime, final long rightTime) {
        // Checked before querying, so reversed bounds raise an exception instead of silently
        // matching nothing.
        if (leftTime > rightTime) {
            throw new IllegalArgumentException("rightTime can not bigger than leftTime");
        }

        List<DateMessage> messages = Collections.emptyList();
        try {
            QueryBuilder<DateMessage, Integer> qb = mDateMessageDao.queryBuilder();
            // SQL BETWEEN includes both ends, so a message whose displayTime equals rightTime is
            // returned.
            Where<DateMessage, Integer> where = qb.where();
            where.eq("hasShown", false).and()
                    .between(DateMessage.COLUMN_DISPLAY_TIME, leftTime, rightTime);
            PreparedQuery<DateMessage> preQuery = qb.prepare();
            messages = mDateMessageDao.query(preQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // On a query error, the empty list set before the try is returned.
        return messages;
    }

    /**
     * 根据当前系统时间来查找过期的定时消息
     *
     * @param currentTime 当前系统时间
     * @return 过期的定时消息列表
     */
    public List<DateMessage> getExpiredMessages(final long currentTime) {
        try {
            mDateMessageDao.queryBuilder();
            StringBuffer sb = new StringBuffer();
            // The expiry test runs in SQL, so rows come back already filtered by displayTime plus
            // expireDuration below currentTime, the same rule as DateMessage.isExpired.
            sb.append("select * from datemessage where (");
            sb.append(DateMessage.COLUMN_DISPLAY_TIME).append(" + ");
            sb.append(DateMessage.COLUMN_EXPIRE_TIME).append(") < ");
            sb.append(currentTime);
            GenericRawResults<DateMessage> results = mDateMessageDao.queryRaw(sb.toString(),
                    new RawRowMapper<DateMessage>() {

                        @Override
                        public DateMessage mapRow(String[] columnNames, String[] resultColumns)
                                throws SQLException {
                            // Each row is rebuilt by column position rather than by column name.
                            DateMessage dateMessage = new DateMessage();
                            dateMessage.messageId = Long.parseLong(resultColumns[0]);
                            dateMessage.displayTime = Long.parseLong(resultColumns[1]);
                            dateMessage.messagebody = resultColumns[2];
                            dateMessage.hasShown = Boolean.parseBoolean(resultColumns[3]);
                            dateMessage.expireDuration = Long.parseLong(resultColumns[4]);
                            return dateMessage;
                        }
                    });

            List<DateMessage> expiredList = new ArrayList<DateMessage>();
            for (DateMessage item : results) {
                expiredList.add(item);
            }
            return expiredList;
        } catch (Exception e) {
            // Any failure, including a value in a row that fails to parse as a number, is printed
            // and yields an empty list.
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    /**
     * 在定时消息表中根据时间戳删除过期的消息
     *
     * @param currentTime 系统时间戳
     */
    public void deleteExpiredMessages(final long currentTime) {
        List<DateMessage> expiredMessages = getExpiredMessages(currentTime);

        // With nothing to delete, the method returns without touching the DAO.
        if (expiredMessages == null || expiredMessages.isEmpty()) {
            return;
        }

        try {
            // Deleted as a batch; errors are printed and ignored.
            mDateMessageDao.delete(expiredMessages);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteDateMessage(DateMessage message) {
        // Every failure is swallowed, so callers cannot tell whether the row was removed.
        try {
            mDateMessageDao.delete(message);
        } catch (SQLException e) {
        } catch (IllegalStateException e) {
        } catch (Exception e) {
        }
    }

    /**
     * 从数据库中删除所有的定时消息
     *
     * @return 成功返回{@code true}，否则返回{@code false}
     */
    public boolean delAllMessages() {
        try {
            // Loads all rows first and deletes them as a batch; true means no SQLException was
            // raised, not that any rows existed.
            mDateMessageDao.delete(getAllDateMessages());
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 批量删除定时消息
     *
     * @param messages 要删除的定时消息
     * @return 成功返回{@code true}，否则返回{@code false}
     */
    public boolean deleteMessages(final List<DateMessage> messages) {
        boolean isSuccess = true;
        if (messages != null && !messages.isEmpty()) {
            try {
                final int ret = mDateMessageDao.delete(messages);
                // Fewer deleted rows than list entries, for example when some rows are already
                // gone, counts as failure; a null or empty list counts as success.
                if (messages.size() != ret) {
                    isSuccess = false;
                }
            } catch (SQLException e) {
                e.printStackTrace();
                isSuccess = false;
            }
        }
        return isSuccess;
    }

    /**
     * 更新消息内容
     *
     * @param messages 定时消息
     * @return 成功返回{@code true}，否则返回{@code false}
     */
    public boolean updateMessages(final List<DateMessage> messages) {
        boolean isSuccess = true;
        if (messages != null && !messages.isEmpty()) {
            try {
                for (DateMessage item : messages) {
                    // Update counts are not checked; the loop stops at the first exception, and
                    // items updated before it stay written.
                    mDateMessageDao.update(item);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                isSuccess = false;
            }
        }
        return isSuccess;
    }
}
