package com.milavan.wireless.cdss.core.persistence;

import com.milavan.wireless.cdss.data.DownwardDataEntity;

import java.util.List;

/**
 * Downward data dao.
 *
 */

public interface DownwardDataDao {
  /**
   * 保存下行数据
   *
   * @param data 下行数据
   * @return 保存是否成功
   */
  boolean save(DownwardDataEntity data);

  /**
   * 保存下行数据列表
   *
   * @param data 下行数据列表
   * @return 保存是否成功
   */
  boolean save(List<DownwardDataEntity> data);

  /**
   * 根据用户ID、topic拉取对应的数据
   *
   * @param userId 用户ID
   * @param topic  topic
   * @return 下行数据列表
   */
  List<DownwardDataEntity> query(String userId, String topic);

  /**
   * 根据uuid删除对应的下行数据
   *
   * @param uuid 下行数唯一标志
   * @return 是否删除成功
   */
  boolean delete(String uuid);

}
