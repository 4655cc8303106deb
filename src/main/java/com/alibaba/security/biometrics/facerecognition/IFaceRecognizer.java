package com.alibaba.security.biometrics.facerecognition;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

public interface IFaceRecognizer {

    int STATUS_NOT_INITED = 10004;// 检测器尚未初始化
    int STATUS_ERROR_INIT_FAIL = 10006; // 初始化失败
    int STATUS_INITED = 0;     // 检测器已初始化

    int INIT_MODE_RECOGNIZE = 0;
    int INIT_MODE_SMILE = 1;
    /**
     * 是否从服务器下载模型文件
     */
    String KEY_MODEL_DOWNLOAD_MODE = "KEY_MODEL_MODE";
    int MODEL_MODE_LOCAL = 0;// 本地不下载，期待存在模型文件
    int MODEL_MODE_DOWNLOAD_WIFI = 1;// 仅在wifi网络下载
    int MODEL_MODE_DOWNLOAD_ALWAYS = 2;// 总是下载


    /**
     * 设置图片宽
     */
    String KEY_IMAGE_WIDTH = "KEY_IMAGEWIDTH";
    /**
     * 设置图片高
     */
    String KEY_IMAGE_HEIGHT = "KEY_IMAGEHEIGHT";
    /**
     * 设置图片旋转角度
     */
    String KEY_IMAGE_ANGLE = "KEY_IMAGE_ANGLE";
    String KEY_INIT_MODE = "KEY_INIT_MODE";
    /**
     * 设置模型路径
     */
    String KEY_FACEMODEL_PATH = "KEY_FACEMODEL_PATH";

    /**
     * 初始化成功
     */
    int RESULT_SUCCESS = 0;

    int RESULT_ERROR_SDK_ERROR = 10001;
    /**
     * 提取特征失败
     */
    int RESULT_ERROR_EXTRACT_FEATURE = 10002;
    /**
     * 无人脸，无法提取特征
     */
    int RESULT_ERROR_NO_FACE = 10003;
    /**
     * 检测器未初始化
     */
    int RESULT_ERROR_NOT_INIT = 10004;
    /**
     * 处理摄像头图片失败
     */
    int RESULT_ERROR_HANDLEYUV = 10005;
    /**
     * 检测器初始化失败
     */
    int RESULT_ERROR_SDK_INIT_FAIL = 10006;
    /**
     * 无法解析特征
     */
    int RESULT_ERROR_COMPARE_FEATURE = 10007;
    int RESULT_ERROR_EXTRACT_INPUTFEATURE = 10008;
    int RESULT_ERROR_ILLEGAL_ARGUMENT = 10009;
    int RESULT_ERROR_FACEMODEL = 10010;

    // 特征错误
    int ERROR_FEATURE_SIZE = 1201;
    int ERROR_FEATURE_VERSION = 1202;
    // 模型文件错误
    int ERROR_MODEL_FILE_NOT_EXIST = 1100;
    int ERROR_MODEL_FILE_SIZE_ERROR = 1101;
    int ERROR_MODEL_VERSION_NOT_MATCH = 1102;

    /**
     * @return 版本号
     */
    String getVersion();

    /**
     * 初始化
     * @param context context
     * @param bundle 设置INIT_MODE,控制是否只初始化笑脸检测
     * @return STATUS_XXX
     */
    int init(Context context, Bundle bundle);

    /**
     * @return STATUS_NOT_INITED, STATUS_ERROR_INIT_FAIL, STATUS_INITED
     */
    int getStatus();

    /**
     * 析构函数，如果要重新创建对象，要调用此函数
     */
    void release();

    /**
     * 从data中提取特征
     * @param data NV21数据
     * @param imageWidth 图片宽
     * @param imageHeight 图片高
     * @param imageAngle 图片旋转角度
     * @return FaceFeature
     */
    FaceFeature extractFeature(byte[] data, int imageWidth, int imageHeight, int imageAngle);

    /**
     * @param srcImg 源图片
     * @return FaceFeature
     */
    FaceFeature extractFeature(Bitmap srcImg);

    /**
     * 移除所有下载好的模型
     */
    void removeDownloadModels();

    ////////////////////////////////////////////////////////////////////
    //////////////////////            完全识别               ////////////
    ////////////////////////////////////////////////////////////////////

    /**
     * 与模板人脸进行识别
     * @param data NV21数据
     * @param imageWidth 图片宽
     * @param imageHeight 图片高
     * @param imageAngle 图片旋转角度
     * @param templateFeature 模板人脸
     * @return FaceRecognitionResult
     */
    FaceRecognitionResult recognize(byte[] data, int imageWidth, int imageHeight, int imageAngle, byte[] templateFeature);

    /**
     * 与模板人脸进行识别
     * @param data NV21数据
     * @param templateFeature 模板人脸
     * @return FaceRecognitionResult
     */
    FaceRecognitionResult recognize(byte[] data, byte[] templateFeature);

    /**
     * 与模板人脸进行识别
     * @param data 图片
     * @param media_char_float_feature 模板人脸
     * @return FaceRecognitionResult
     */
    FaceRecognitionResult recognize(Bitmap data, byte[] media_char_float_feature);

    ////////////////////////////////////////////////////////////////
    ///////////////////////          笑脸视频检测           ///////////
    ///////////////////////////////////////////////////////////////

    /**
     * 笑脸视频检测
     *
     * @param data        图像
     * @param imageWidth  宽度
     * @param imageHeight 高度
     *  @param imageAngle 旋转角度
     * @return SmileDetectResult, =
     */
    SmileDetectResult detectSmileInVideo(byte[] data,
                                         int imageWidth, int imageHeight, int imageAngle);

    /**
     * 多张照片活体检测
     *
     * @param data        NV21图像数据
     * @param imageWidth  宽度
     * @param imageHeight 高度
     * @param imageAngle 旋转角度
     *
     * @return SmileDetectResult, =
     */
    SmileDetectResult detectSmileInImage(byte[] data,
                                         int imageWidth, int imageHeight, int imageAngle);

    /**
     * 多张照片活体检测
     *
     * @param data        图像
     * @return SmileDetectResult, =
     */
    SmileDetectResult detectSmileInImage(Bitmap data);
}
