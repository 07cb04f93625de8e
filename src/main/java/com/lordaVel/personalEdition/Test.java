/*
 * Holds four JSON payloads as string fields and two arrays of zero-padded labels, all built once
 * when the class is initialized. Java runs the initializers in textual order: the strings first,
 * then LENGTH, then the two arrays are allocated, and last the static block fills them, so readers
 * see filled arrays once initialization finishes. Three payloads wrap a data member beside message
 * and status, where status is a JSON string and not a number; questionData carries only data.
 * Nothing here parses or checks the text. Every field except LENGTH is public and none is final,
 * so one class's assignment replaces the value for all later readers.
 */
package com.lordaVel.personalEdition;

/**
 * 测试用临时数据
 */
public class Test {
	/**
	 * A JSON object whose data member holds the arrays skills, work_experiences, languages,
	 * certificates and educations, plus a basic object. Each education nests its own majors array,
	 * and each major repeats its parent's taho_education_id. The basic object nests the arrays
	 * positions, industries and locations, and its flags such as has_skills or has_value are the
	 * integers 0 or 1, not JSON booleans. The two work_experiences entries differ only in
	 * taho_work_experience_id. Both languages entries share one taho_language_id, so a map keyed
	 * by that id keeps one of them. created_time values have 13 digits and start_time values have
	 * 10, so check the scale of each field separately.
	 */
	public static String taho =
			"{" +
					"    \"data\": {" +
					"        \"skills\": [" +
					"            {" +
					"                \"taho_id\": \"8304907f66f346e6804dd9268abc4db7\"," +
					"                \"created_time\": 1435663302000," +
					"                \"last_modified_time\": 1435663302000," +
					"                \"skill_name\": \"会计信息系统\"," +
					"                \"taho_skills_id\": \"a7bd928b46b642e9a71a6aaa472c1d7e\"," +
					"                \"skill_id\": 6" +
					"            }," +
					"            {" +
					"                \"taho_id\": \"8304907f66f346e6804dd9268abc4db7\"," +
					"                \"created_time\": 1435663302000," +
					"                \"last_modified_time\": 1435663302000," +
					"                \"skill_name\": \"账龄分析\"," +
					"                \"taho_skills_id\": \"aa733395af4a4f19ac9bab91c3c934bd\"," +
					"                \"skill_id\": 14" +
					"            }," +
					"            {" +
					"                \"taho_id\": \"8304907f66f346e6804dd9268abc4db7\"," +
					"                \"created_time\": 1435663302000," +
					"                \"last_modified_time\": 1435663302000," +
					"                \"skill_name\": \"帐户分析\"," +
					"                \"taho_skills_id\": \"ea1045450e3b473d991fd300fd4699e9\"," +
					"                \"skill_id\": 4" +
					"            }" +
					"        ]," +
					"        \"work_experiences\": [" +
					"            {" +
					"                \"taho_id\": \"8304907f66f346e6804dd9268abc4db7\"," +
					"                \"start_time\": 1436336230," +
					"                \"taho_work_experience_id\": \"1e41b0c1a837481f82cac0a4db0e0666\"," +
					"                \"industry_id\": 1," +
					"                \"industry_name\": \"计算机软件\"," +
					"                \"company_name\": \"联想电脑\"," +
					"                \"end_time\": 1436336230," +
					"                \"position_name\": \"高级软件工程师\"," +
					"                \"position_id\": 1" +
					"            }," +
					"            {" +
					"                \"taho_id\": \"8304907f66f346e6804dd9268abc4db7\"," +
					"                \"start_time\": 1436336230," +
					"                \"taho_work_experience_id\": \"dfdd19e77f24406186a1a744b42772eb\"," +
					"                \"industry_id\": 1," +
					"                \"industry_name\": \"计算机软件\"," +
					"                \"company_name\": \"联想电脑\"," +
					"                \"end_time\": 1436336230," +
					"                \"position_name\": \"高级软件工程师\"," +
					"                \"position_id\": 1" +
					"            }" +
					"        ]," +
					"        \"languages\": [" +
					"            {" +
					"                \"taho_id\": \"8304907f66f346e6804dd9268abc4db7\"," +
					"                \"created_time\": 1435656908000," +
					"                \"last_modified_time\": 1435656908000," +
					"                \"language_level_id\": 3," +
					"                \"language_level_name\": \"能简单书写沟通\"," +
					"                \"language_id\": 3," +
					"                \"language_name\": \"日语\"," +
					"                \"taho_language_id\": \"6347b91612d7418493fff517129080c2\"" +
					"            }," +
					"            {" +
					"                \"taho_id\": \"8304907f66f346e6804dd9268abc4db7\"," +
					"                \"created_time\": 1435656908000," +
					"                \"last_modified_time\": 1435656908000," +
					"                \"language_level_id\": 3," +
					"                \"language_level_name\": \"能简单书写沟通\"," +
					"                \"language_id\": 2," +
					"                \"language_name\": \"英语\"," +
					"                \"taho_language_id\": \"6347b91612d7418493fff517129080c2\"" +
					"            }" +
					"        ]," +
					"        \"certificates\": [" +
					"            {" +
					"                \"taho_id\": \"8304907f66f346e6804dd9268abc4db7\"," +
					"                \"certificate_id\": 1," +
					"                \"taho_certificate_id\": \"0a042f23eec941ee90f802227ce5a3e2\"," +
					"                \"certificate_name\": \"普通话等级证书\"" +
					"            }," +
					"            {" +
					"                \"taho_id\": \"8304907f66f346e6804dd9268abc4db7\"," +
					"                \"certificate_id\": 2," +
					"                \"taho_certificate_id\": \"73cb16b3f11244e8b2fb7e6c29d32101\"," +
					"                \"certificate_name\": \"托福\"" +
					"            }" +
					"        ]," +
					"        \"educations\": [" +
					"            {" +
					"                \"taho_id\": \"8304907f66f346e6804dd9268abc4db7\"," +
					"                \"taho_education_id\": \"5bfd598719ee4ac795b6a02013ec6905\"," +
					"                \"pref_edu_level_id\": 1," +
					"                \"majors\": [" +
					"                    {" +
					"                        \"taho_education_id\": \"5bfd598719ee4ac795b6a02013ec6905\"," +
					"                        \"major_name\": \"经济与贸易类\"," +
					"                        \"taho_education_major_id\": \"23f2048c0eb242839ca219a6c53f51d8\"," +
					"                        \"major_id\": 2" +
					"                    }," +
					"                    {" +
					"                        \"taho_education_id\": \"5bfd598719ee4ac795b6a02013ec6905\"," +
					"                        \"major_name\": \"哲学类\"," +
					"                        \"taho_education_major_id\": \"684710ef134c450093992eb5075a3412\"," +
					"                        \"major_id\": 1" +
					"                    }" +
					"                ]," +
					"                \"university_id\": 2," +
					"                \"university_name\": \"中国人民大学\"," +
					"                \"education_level_name\": \"学士\"," +
					"                \"edu_level_id\": 1" +
					"            }," +
					"            {" +
					"                \"taho_id\": \"8304907f66f346e6804dd9268abc4db7\"," +
					"                \"taho_education_id\": \"cf436bd03a5f4b84a2a4f8dfe64e7391\"," +
					"                \"pref_edu_level_id\": 1," +
					"                \"majors\": [" +
					"                    {" +
					"                        \"taho_education_id\": \"cf436bd03a5f4b84a2a4f8dfe64e7391\"," +
					"                        \"major_name\": \"经济与贸易类\"," +
					"                        \"taho_education_major_id\": \"07a94e797faa4f7aa794506e46ca28c0\"," +
					"                        \"major_id\": 2" +
					"                    }," +
					"                    {" +
					"                        \"taho_education_id\": \"cf436bd03a5f4b84a2a4f8dfe64e7391\"," +
					"                        \"major_name\": \"哲学类\"," +
					"                        \"taho_education_major_id\": \"b130b630389344f98567cece132244d9\"," +
					"                        \"major_id\": 1" +
					"                    }" +
					"                ]," +
					"                \"university_id\": 1," +
					"                \"university_name\": \"北京大学\"," +
					"                \"education_level_name\": \"学士\"," +
					"                \"edu_level_id\": 1" +
					"            }" +
					"        ]," +
					"        \"basic\": {" +
					"            \"taho_id\": \"8304907f66f346e6804dd9268abc4db7\"," +
					"            \"gender\": 2," +
					"            \"has_work_experience\": 1," +
					"            \"description\": \"我很帅\"," +
					"            \"birth_year\": 1988," +
					"            \"has_language\": 1," +
					"            \"children\": 2," +
					"            \"marriage\": 1," +
					"            \"pref_salary\": 1000," +
					"            \"has_value\": 0," +
					"            \"has_pref_industry\": 1," +
					"            \"email\": \"demo.user@mail.example\"," +
					"            \"pref_travel_value\": 76," +
					"            \"goal\": 1," +
					"            \"address\": \"江苏省苏州市\"," +
					"            \"has_motivation\": 0," +
					"            \"has_pref_position\": 1," +
					"            \"has_skills\": 1," +
					"            \"positions\": [" +
					"                {" +
					"                    \"taho_pref_position_id\": \"dfe99d6897b546d1abed508dfa9c4b74\"," +
					"                    \"position_id\": 9" +
					"                }" +
					"            ]," +
					"            \"has_thinking_pattern\": 0," +
					"            \"avatar\": \"/ssd/d\"," +
					"            \"has_education\": 1," +
					"            \"employee_type\": 1," +
					"            \"has_behavior_style\": 0," +
					"            \"user_id\": \"09e6a82bfe80466ea64755573ceef877\"," +
					"            \"industries\": [" +
					"                {" +
					"                    \"taho_pref_industry_id\": \"16fecf3a79714fc1b10c5a3f83cc1e36\"," +
					"                    \"industry_id\": 1," +
					"                    \"industry_name\": \"计算机软件\"" +
					"                }" +
					"            ]," +
					"            \"name\": \"张三\"," +
					"            \"locations\": [" +
					"                {" +
					"                    \"location_name\": \"北京\"," +
					"                    \"taho_pref_location_id\": \"6c026c65ba6c453e8083450041748930\"," +
					"                    \"location_parent_id\": 0," +
					"                    \"location_id\": 1" +
					"                }" +
					"            ]," +
					"            \"mobile_number\": \"13800000000\"," +
					"            \"pref_travel_id\": 1" +
					"        }" +
					"    }," +
					"    \"message\": \"\"," +
					"    \"status\": \"2000\"" +
					"}";
	/**
	 * A single-record JSON object whose data member nests these objects: education,
	 * behavior_style, motivation, dealbreak, iq, thinking_pattern, eq, category_importance,
	 * company, position, value and work_experience. It also holds the arrays languages, skills and
	 * certificates, and the empty arrays interview_questions and team_members. Unlike taho, the
	 * flags here are JSON booleans: has_motivation is true, and every dealbreak member is false
	 * except languages_db, which is an empty array. Number types vary: behavior_style scores are
	 * decimals such as 7.5, while iq_value is the integer 123. position.company_id is the string
	 * "2", not a number. All five skills share skill_id 73 and one joho_skill_id, so only
	 * skill_name tells them apart.
	 */
	public static String johoDetail =
			"{" +
					"    \"data\": {" +
					"        \"interview_questions\": []," +
					"        \"education\": {" +
					"            \"pref_edu_level_id\": 1," +
					"            \"education_level_name\": \"学士\"," +
					"            \"edu_level_id\": 1," +
					"            \"major\": {" +
					"                \"major_name\": \"金融学类\"," +
					"                \"major_id\": 3" +
					"            }," +
					"            \"university_types\": [" +
					"                {" +
					"                    \"joho_edu_university_id\": \"aa95ef5beb0249da80e64d74aaa42079\"," +
					"                    \"university_type_id\": 1," +
					"                    \"university_type_name\": \"985\"" +
					"                }" +
					"            ]," +
					"            \"pref_edu_level_name\": \"MBA\"" +
					"        }," +
					"        \"behavior_style\": {" +
					"            \"roles_in_a_team\": 7.5," +
					"            \"mind_distance\": 7.5," +
					"            \"working_orientation\": 2.5," +
					"            \"working_result\": 2.5," +
					"            \"behavior_style_name\": \"Enjoy Working Dominance Leader\"," +
					"            \"behavior_style_description\": \"Enjoy Working Dominance Leader\"," +
					"            \"joho_behavior_style_id\": \"d5af859b228745a8a6f8cf5da6458d0d\"" +
					"        }," +
					"        \"languages\": [" +
					"            {" +
					"                \"language_level_id\": 3," +
					"                \"joho_language_id\": \"d0c0d8915d324c1993d2b8667097d14a\"," +
					"                \"job_id\": \"21341c4c7d744583b460112491e77390\"," +
					"                \"language_level_name\": \"流利\"," +
					"                \"language_id\": 3," +
					"                \"language_name\": \"日语\"" +
					"            }," +
					"            {" +
					"                \"language_level_id\": 3," +
					"                \"joho_language_id\": \"d0c0d8915d324c1993d2b8667097d14a\"," +
					"                \"job_id\": \"21341c4c7d744583b460112491e77390\"," +
					"                \"language_level_name\": \"熟练\"," +
					"                \"language_id\": 3," +
					"                \"language_name\": \"英语\"" +
					"            }" +
					"        ]," +
					"        \"motivation\": {" +
					"            \"motivation_item3_name\": \"薪酬\"," +
					"            \"motivation_name\": \"Achiever\"," +
					"            \"motivation_description\": \"Achiever\"," +
					"            \"has_motivation\": true," +
					"            \"motivation_id\": 4," +
					"            \"motivation_item2_id\": 5," +
					"            \"motivation_item1_id\": 4," +
					"            \"motivation_item2_name\": \"权力\"," +
					"            \"motivation_item3_id\": 1," +
					"            \"motivation_item1_name\": \"成就\"" +
					"        }," +
					"        \"dealbreak\": {" +
					"            \"industry_db\": false," +
					"            \"travel_db\": false," +
					"            \"location_db\": false," +
					"            \"behavior_style_db\": false," +
					"            \"employee_type_db\": false," +
					"            \"pre_edu_level_db\": false," +
					"            \"iq_db\": false," +
					"            \"company_type_db\": false," +
					"            \"edu_level_db\": false," +
					"            \"eq_db\": false," +
					"            \"position_db\": false," +
					"            \"languages_db\": []," +
					"            \"thinking_pattern_db\": false," +
					"            \"age_db\": false," +
					"            \"value_db\": false" +
					"        }," +
					"        \"iq\": {" +
					"            \"iq_percent\": 8.2," +
					"            \"iq_level\": \"哲人\"," +
					"            \"job_id\": \"21341c4c7d744583b460112491e77390\"," +
					"            \"iq_value\": 123," +
					"            \"iq_id\": 4" +
					"        }," +
					"        \"thinking_pattern\": {" +
					"            \"thinking_pattern_description\": \"无1个维度的绝对值得分超过1分，或有2或2项以上的维度同分。\"," +
					"            \"assessment_of_oneself\": 5," +
					"            \"acceptance_to_information\": 5," +
					"            \"assessment_of_environment\": 5," +
					"            \"thinking_method\": 5," +
					"            \"thinking_pattern_id\": 6," +
					"            \"thinking_pattern_name\": \"不确定\"," +
					"            \"joho_thinking_pattern_id\": \"d619734b639c4fb887f17966680fa3cb\"," +
					"            \"cognitive_pattern\": 5" +
					"        }," +
					"        \"eq\": {" +
					"            \"eq_value\": 120," +
					"            \"eq_level\": \"Diplomat\"," +
					"            \"job_id\": \"21341c4c7d744583b460112491e77390\"," +
					"            \"eq_id\": 4" +
					"        }," +
					"        \"skills\": [" +
					"            {" +
					"                \"job_id\": \"21341c4c7d744583b460112491e77390\"," +
					"                \"skill_name\": \"MS Excel\"," +
					"                \"skill_id\": 73," +
					"                \"joho_skill_id\": \"8d5c5032a48b4304b6b4b8ba73966dec\"" +
					"            }," +
					"            {" +
					"                \"job_id\": \"21341c4c7d744583b460112491e77390\"," +
					"                \"skill_name\": \"Word\"," +
					"                \"skill_id\": 73," +
					"                \"joho_skill_id\": \"8d5c5032a48b4304b6b4b8ba73966dec\"" +
					"            }," +
					"            {" +
					"                \"job_id\": \"21341c4c7d744583b460112491e77390\"," +
					"                \"skill_name\": \"PPT\"," +
					"                \"skill_id\": 73," +
					"                \"joho_skill_id\": \"8d5c5032a48b4304b6b4b8ba73966dec\"" +
					"            }," +
					"            {" +
					"                \"job_id\": \"21341c4c7d744583b460112491e77390\"," +
					"                \"skill_name\": \"演讲才能\"," +
					"                \"skill_id\": 73," +
					"                \"joho_skill_id\": \"8d5c5032a48b4304b6b4b8ba73966dec\"" +
					"            }," +
					"            {" +
					"                \"job_id\": \"21341c4c7d744583b460112491e77390\"," +
					"                \"skill_name\": \"领导力及决策力\"," +
					"                \"skill_id\": 73," +
					"                \"joho_skill_id\": \"8d5c5032a48b4304b6b4b8ba73966dec\"" +
					"            }" +
					"        ]," +
					"        \"certificates\": [" +
					"            {" +
					"                \"certificate_id\": 16," +
					"                \"job_id\": \"21341c4c7d744583b460112491e77390\"," +
					"                \"joho_certificate_id\": \"af4ddaaa822c4137ad2daafc9c68226c\"," +
					"                \"certificate_name\": \"大学英语六级\"" +
					"            }" +
					"        ]," +
					"        \"category_importance\": {" +
					"            \"basic_information\": 1," +
					"            \"education_work_experience\": 1," +
					"            \"languages_certificates_skills\": 1," +
					"            \"motivation_value\": 1," +
					"            \"thinking_pattern_iq\": 1," +
					"            \"behavior_pattern_eq\": 1" +
					"        }," +
					"        \"team_members\": []," +
					"        \"company\": {" +
					"            \"industry_name\": \"计算机软件\"," +
					"            \"company_size_type\": \"小于50人\"," +
					"            \"company_logo\": \"http://192.168.0.254:8080/images/profile/logo.png\"," +
					"            \"company_type_name\": \"私人企业\"," +
					"            \"job_id\": \"21341c4c7d744583b460112491e77390\"," +
					"            \"company_name\": \"示例科技\"," +
					"            \"company_introduce\": \"电脑销售，IT咨询\"" +
					"        }," +
					"        \"position\": {" +
					"            \"location_name\": \"北京市\"," +
					"            \"company_id\": \"2\"," +
					"            \"gender\": 1," +
					"            \"job_description\": \"东软是一家面向全球提供IT解决方案与服务的公司，致力于通过创新的信息化技术来推动社会的发展与变革，为个人创造新的生活方式，为社会创造价值。公司创立于1991年，目前拥有20000名员工，在中国建立了8个区域总部，10个软件研发基地， 16个软件开发与技术支持中心，在60多个城市建立营销与服务网络; 在美国、日本、欧洲、中东、南美设有子公司。\"," +
					"            \"job_id\": \"21341c4c7d744583b460112491e77390\"," +
					"            \"position_name\": \"软件工程师\"," +
					"            \"travel_type_id\": 0," +
					"            \"travel_value\": 35," +
					"            \"salary\": 180000," +
					"            \"location_id\": 3," +
					"            \"age\": 29," +
					"            \"position_id\": 2" +
					"        }," +
					"        \"value\": {" +
					"            \"joho_value_id\": \"175c2a5bf1cc4aeca08b785b52197ef9\"," +
					"            \"relationship_value\": 2," +
					"            \"flexible_value\": 7," +
					"            \"job_id\": \"21341c4c7d744583b460112491e77390\"," +
					"            \"performance_value\": 7," +
					"            \"structure_value\": 2," +
					"            \"value_id\": 1," +
					"            \"value_description\": \"价值观是指个人对客观事物（包括人、物、事）及对自己的行为结果的意义、作用、效果和重要性的总体评价，是对什么是好的、是应该的总看法，是推动并指引一个人采取决定和行动的原则、标准，是个性心理结构的核心因素之一。\"," +
					"            \"value_name\": \"Creater\"" +
					"        }," +
					"        \"work_experience\": {" +
					"            \"duration\": 0," +
					"            \"industry_id\": 1," +
					"            \"industry_name\": \"计算机软件\"," +
					"            \"company_type_name\": \"私人企业\"," +
					"            \"company_type_id\": 1," +
					"            \"job_id\": \"21341c4c7d744583b460112491e77390\"," +
					"            \"position_name\": \"高级软件工程师\"," +
					"            \"joho_work_exp_id\": \"01fa61ca47c04218b05735141f100bd8\"," +
					"            \"position_id\": 1" +
					"        }" +
					"    }," +
					"    \"message\": \"\"," +
					"    \"status\": \"2000\"" +
					"}";
	/**
	 * A JSON object holding only data.questions, with four entries and no message or status
	 * member, so code that reads status on the other payloads finds nothing here. Each entry mixes
	 * the camelCase key isSimple with the lowercase keys topic, title, instruction, image and
	 * options. Key order differs from entry to entry, which JSON objects do not preserve anyway.
	 * The options arrays hold plain strings, and their length grows by one per entry: 3, 4, 5,
	 * then 6. isSimple is 1 for the first two entries and 0 for the last two, and image is the
	 * number 1123 in all four.
	 */
	public static String questionData =
			"{" +
					"    \"data\": {" +
					"        \"questions\": [" +
					"            {" +
					"                \"topic\": \"你的逻辑如何？\"," +
					"       \"instruction\":\"请据实选择：\"," +
					"       \"image\":1123," +
					"                \"title\": \"单选题1\"," +
					"                \"options\": [\"选项1\",\"选项2\",\"选项3\"]," +
					"        \"isSimple\":1" +
					"             }," +
					"      {" +
					"                \"topic\": \"情景问答\"," +
					"        \"instruction\":\"请据实选择：\"," +
					"       \"image\":1123," +
					"       \"isSimple\":1," +
					"                \"title\": \"单选题2\"," +
					"                \"options\": [\"选项1\",\"选项2\",\"选项3\",\"选项4\"]" +
					"             }," +
					"       {" +
					"                \"topic\": \"且说且做\"," +
					"                \"title\": \"单选题3\"," +
					"        \"instruction\":\"请据实选择：\"," +
					"       \"image\":1123," +
					"       \"isSimple\":0," +
					"                \"options\": [\"选项1\",\"选项2\",\"选项3\",\"选项4\",\"选项5\"]" +
					"             }," +
					"       {" +
					"                \"topic\": \"我是我非\"," +
					"                \"title\": \"多选题4\"," +
					"        \"instruction\":\"请据实选择：\"," +
					"       \"image\":1123," +
					"       \"isSimple\":0," +
					"                \"options\": [\"选项1\",\"选项2\",\"选项3\",\"选项4\",\"选项5\",\"选项6\"]" +
					"             }" +
					"        ]" +
					"    }" +
					"}";

	/**
	 * A JSON object whose data member is an array, not an object, of fifteen job summaries. The
	 * entries are listed in ascending job_id order and not by totalScore (0.87, 0.08, 0.95, …), so
	 * any ranking must sort them itself. Here the industry id key is spelled industy_id. Not every
	 * field is present: the fifth entry lacks industry_name, company_name, company_logo,
	 * company_introduce and company_details and has zero type ids, and the tenth and fourteenth
	 * entries lack location_name. Two entries share one joho_name. In the third job_description,
	 * the \n escapes become real line breaks inside that JSON string value.
	 */
	public static String searchData = "{" +
			"    \"data\": [" +
			"        {" +
			"            \"industry_name\": \"计算机软件\"," +
			"            \"business_user_id\": \"f8af9dabcbb442d09406564849c2a712\"," +
			"            \"company_id\": \"09ed0f56cd3e47748e40a582be371dae\"," +
			"            \"gender\": 1," +
			"            \"joho_name\": \"我的JOHO\"," +
			"            \"position_name\": \"高级软件工程师\"," +
			"            \"salary\": 100," +
			"            \"totalScore\": 0.87," +
			"            \"location_id\": 11000," +
			"            \"company_introduce\": \"专业电脑服务提供商\"," +
			"            \"company_size_type_id\": 2," +
			"            \"location_name\": \"上海\"," +
			"            \"job_description\": \"\"," +
			"            \"company_logo\": \"https://files.example/company/logo/asdfj0902sdw3/jingsheng.png\"," +
			"            \"company_type_id\": 7," +
			"            \"job_id\": \"0f801ccdd6454eb99748768110238028\"," +
			"            \"industy_id\": 1," +
			"            \"company_name\": \"晶盛电脑\"," +
			"            \"age\": 0," +
			"            \"company_details\": \"专业IT服务提供商，专业IT供应商\"," +
			"            \"position_id\": 1" +
			"        }," +
			"        {" +
			"            \"industry_name\": \"计算机软件\"," +
			"            \"business_user_id\": \"f8af9dabcbb442d09406564849c2a712\"," +
			"            \"company_id\": \"09ed0f56cd3e47748e40a582be371dae\"," +
			"            \"gender\": 1," +
			"            \"joho_name\": \"我的JOHO 34\"," +
			"            \"position_name\": \"软件工程师\"," +
			"            \"salary\": 20," +
			"            \"totalScore\": 0.08," +
			"            \"location_id\": 11000," +
			"            \"company_introduce\": \"专业电脑服务提供商\"," +
			"            \"company_size_type_id\": 2," +
			"            \"location_name\": \"上海\"," +
			"            \"job_description\": \"\"," +
			"            \"company_logo\": \"https://files.example/company/logo/asdfj0902sdw3/jingsheng.png\"," +
			"            \"company_type_id\": 7," +
			"            \"job_id\": \"0fd458c5e2dd4f29b9904801af8ef5ae\"," +
			"            \"industy_id\": 1," +
			"            \"company_name\": \"晶盛电脑\"," +
			"            \"age\": 50," +
			"            \"company_details\": \"专业IT服务提供商，专业IT供应商\"," +
			"            \"position_id\": 2" +
			"        }," +
			"        {" +
			"            \"industry_name\": \"计算机软件\"," +
			"            \"business_user_id\": \"f8af9dabcbb442d09406564849c2a712\"," +
			"            \"company_id\": \"09ed0f56cd3e47748e40a582be371dae\"," +
			"            \"gender\": 1," +
			"            \"joho_name\": \"我的JOHO 9\"," +
			"            \"position_name\": \"高级软件工程师\"," +
			"            \"salary\": 12," +
			"            \"totalScore\": 0.95," +
			"            \"location_id\": 11000," +
			"            \"company_introduce\": \"专业电脑服务提供商\"," +
			"            \"company_size_type_id\": 2," +
			"            \"location_name\": \"上海\"," +
			"            \"job_description\": \"岗位职责\n-百度地图 Web端产品功能设计、开发和实现 \n-百度地图Web端产品易用性改进和界面技术优化 \n-Web前沿技术研究和新技术调研 \n-配合后台开发人员实现产品功能与操作流程 \n任职资格\n-计算机及相关专业本科以上学历，2年以上前端开发经验 \n-精通JavaScript、Ajax等Web开发技术、HTML/XHTML、CSS等网页制作技术 \n-有无线html5研发经验者可以加分 \n-熟悉W3C标准，对表现与数据分离、Web语义化等有深刻理解 \n-熟练使用Linux系统，对算法、数据结构以及后台开发(C/C++/PHP/Java等)有一定了解 \n-对Web前端技术有强烈兴趣，有良好的学习能力和强烈的进取心 \n-良好的沟通与表达能力、思路清晰，较强的动手能力与逻辑分析能力\"," +
			"            \"company_logo\": \"https://files.example/company/logo/asdfj0902sdw3/jingsheng.png\"," +
			"            \"company_type_id\": 7," +
			"            \"job_id\": \"23efa62fbbb54b83a37e4233252f7d71\"," +
			"            \"industy_id\": 1," +
			"            \"company_name\": \"晶盛电脑\"," +
			"            \"age\": 24," +
			"            \"company_details\": \"专业IT服务提供商，专业IT供应商\"," +
			"            \"position_id\": 1" +
			"        }," +
			"        {" +
			"            \"industry_name\": \"计算机软件\"," +
			"            \"business_user_id\": \"f8af9dabcbb442d09406564849c2a712\"," +
			"            \"company_id\": \"09ed0f56cd3e47748e40a582be371dae\"," +
			"            \"gender\": 3," +
			"            \"joho_name\": \"我的JOHO 20\"," +
			"            \"position_name\": \"高级软件工程师\"," +
			"            \"salary\": 110," +
			"            \"totalScore\": 0.29," +
			"            \"location_id\": 11000," +
			"            \"company_introduce\": \"专业电脑服务提供商\"," +
			"            \"company_size_type_id\": 2," +
			"            \"location_name\": \"上海\"," +
			"            \"job_description\": \"\"," +
			"            \"company_logo\": \"https://files.example/company/logo/asdfj0902sdw3/jingsheng.png\"," +
			"            \"company_type_id\": 7," +
			"            \"job_id\": \"24eb8a2d89864b52b484ec4e1af3297e\"," +
			"            \"industy_id\": 1," +
			"            \"company_name\": \"晶盛电脑\"," +
			"            \"age\": 0," +
			"            \"company_details\": \"专业IT服务提供商，专业IT供应商\"," +
			"            \"position_id\": 1" +
			"        }," +
			"        {" +
			"            \"business_user_id\": \"f8af9dabcbb442d09406564849c2a712\"," +
			"            \"company_id\": \"6946504f8a1a4b5ab2c8e35058d72824\"," +
			"            \"gender\": 3," +
			"            \"joho_name\": \"我的JOHO 0\"," +
			"            \"position_name\": \"软件工程师\"," +
			"            \"salary\": 25," +
			"            \"totalScore\": 0.87," +
			"            \"location_id\": 11001," +
			"            \"company_size_type_id\": 0," +
			"            \"location_name\": \"徐汇区\"," +
			"            \"job_description\": \"33\"," +
			"            \"company_type_id\": 0," +
			"            \"job_id\": \"508b45293003472891e5fe3e8f60529d\"," +
			"            \"industy_id\": 0," +
			"            \"age\": 30," +
			"            \"position_id\": 2" +
			"        }," +
			"        {" +
			"            \"industry_name\": \"计算机软件\"," +
			"            \"business_user_id\": \"f8af9dabcbb442d09406564849c2a712\"," +
			"            \"company_id\": \"09ed0f56cd3e47748e40a582be371dae\"," +
			"            \"gender\": 3," +
			"            \"joho_name\": \"我的JOHO 38\"," +
			"            \"position_name\": \"高级软件工程师\"," +
			"            \"salary\": 110," +
			"            \"totalScore\": 0.95," +
			"            \"location_id\": 10000," +
			"            \"company_introduce\": \"专业电脑服务提供商\"," +
			"            \"company_size_type_id\": 2," +
			"            \"location_name\": \"北京\"," +
			"            \"job_description\": \"\"," +
			"            \"company_logo\": \"https://files.example/company/logo/asdfj0902sdw3/jingsheng.png\"," +
			"            \"company_type_id\": 7," +
			"            \"job_id\": \"5150effa77454a3e897192390308aeb9\"," +
			"            \"industy_id\": 1," +
			"            \"company_name\": \"晶盛电脑\"," +
			"            \"age\": 0," +
			"            \"company_details\": \"专业IT服务提供商，专业IT供应商\"," +
			"            \"position_id\": 1" +
			"        }," +
			"        {" +
			"            \"industry_name\": \"计算机软件\"," +
			"            \"business_user_id\": \"f8af9dabcbb442d09406564849c2a712\"," +
			"            \"company_id\": \"09ed0f56cd3e47748e40a582be371dae\"," +
			"            \"gender\": 3," +
			"            \"joho_name\": \"我的JOHO 11\"," +
			"            \"position_name\": \"软件工程师\"," +
			"            \"salary\": 44," +
			"            \"totalScore\": 0.94," +
			"            \"location_id\": 10000," +
			"            \"company_introduce\": \"专业电脑服务提供商\"," +
			"            \"company_size_type_id\": 2," +
			"            \"location_name\": \"北京\"," +
			"            \"job_description\": \"\"," +
			"            \"company_logo\": \"https://files.example/company/logo/asdfj0902sdw3/jingsheng.png\"," +
			"            \"company_type_id\": 7," +
			"            \"job_id\": \"55614e23a3904a2187a3fbcee2fac7b8\"," +
			"            \"industy_id\": 1," +
			"            \"company_name\": \"晶盛电脑\"," +
			"            \"age\": 27," +
			"            \"company_details\": \"专业IT服务提供商，专业IT供应商\"," +
			"            \"position_id\": 2" +
			"        }," +
			"        {" +
			"            \"industry_name\": \"计算机软件\"," +
			"            \"business_user_id\": \"f8af9dabcbb442d09406564849c2a712\"," +
			"            \"company_id\": \"09ed0f56cd3e47748e40a582be371dae\"," +
			"            \"gender\": 3," +
			"            \"joho_name\": \"tester's testing JoHo\"," +
			"            \"position_name\": \"软件工程师\"," +
			"            \"salary\": 25," +
			"            \"totalScore\": 0.72," +
			"            \"location_id\": 11001," +
			"            \"company_introduce\": \"专业电脑服务提供商\"," +
			"            \"company_size_type_id\": 2," +
			"            \"location_name\": \"徐汇区\"," +
			"            \"job_description\": \"\"," +
			"            \"company_logo\": \"https://files.example/company/logo/asdfj0902sdw3/jingsheng.png\"," +
			"            \"company_type_id\": 7," +
			"            \"job_id\": \"65b0a8a3776c4fdaa474c0da9674a176\"," +
			"            \"industy_id\": 1," +
			"            \"company_name\": \"晶盛电脑\"," +
			"            \"age\": 30," +
			"            \"company_details\": \"专业IT服务提供商，专业IT供应商\"," +
			"            \"position_id\": 2" +
			"        }," +
			"        {" +
			"            \"industry_name\": \"计算机软件\"," +
			"            \"business_user_id\": \"f8af9dabcbb442d09406564849c2a712\"," +
			"            \"company_id\": \"09ed0f56cd3e47748e40a582be371dae\"," +
			"            \"gender\": 3," +
			"            \"joho_name\": \"我的JOHO 10\"," +
			"            \"position_name\": \"高级软件工程师\"," +
			"            \"salary\": 15," +
			"            \"totalScore\": 0.8," +
			"            \"location_id\": 10000," +
			"            \"company_introduce\": \"专业电脑服务提供商\"," +
			"            \"company_size_type_id\": 2," +
			"            \"location_name\": \"北京\"," +
			"            \"job_description\": \"\"," +
			"            \"company_logo\": \"https://files.example/company/logo/asdfj0902sdw3/jingsheng.png\"," +
			"            \"company_type_id\": 7," +
			"            \"job_id\": \"734b3473f4aa493c878538b55b3481c0\"," +
			"            \"industy_id\": 1," +
			"            \"company_name\": \"晶盛电脑\"," +
			"            \"age\": 0," +
			"            \"company_details\": \"专业IT服务提供商，专业IT供应商\"," +
			"            \"position_id\": 1" +
			"        }," +
			"        {" +
			"            \"industry_name\": \"计算机软件\"," +
			"            \"business_user_id\": \"3f18ac2f222011e58a7e3f0765e654f2\"," +
			"            \"company_id\": \"09ed0f56cd3e47748e40a582be371dae\"," +
			"            \"gender\": 3," +
			"            \"joho_name\": \"我的JOHO 10\"," +
			"            \"position_name\": \"软件工程师\"," +
			"            \"salary\": 15," +
			"            \"totalScore\": 0.95," +
			"            \"location_id\": 35," +
			"            \"company_introduce\": \"专业电脑服务提供商\"," +
			"            \"company_size_type_id\": 2," +
			"            \"job_description\": \"22\"," +
			"            \"company_logo\": \"https://files.example/company/logo/asdfj0902sdw3/jingsheng.png\"," +
			"            \"company_type_id\": 7," +
			"            \"job_id\": \"7c1276a4ef974e73b375bf8f495cc948\"," +
			"            \"industy_id\": 1," +
			"            \"company_name\": \"晶盛电脑\"," +
			"            \"age\": 50," +
			"            \"company_details\": \"专业IT服务提供商，专业IT供应商\"," +
			"            \"position_id\": 2" +
			"        }," +
			"        {" +
			"            \"industry_name\": \"计算机软件\"," +
			"            \"business_user_id\": \"f8af9dabcbb442d09406564849c2a712\"," +
			"            \"company_id\": \"09ed0f56cd3e47748e40a582be371dae\"," +
			"            \"gender\": 1," +
			"            \"joho_name\": \"123\"," +
			"            \"position_name\": \"高级软件工程师\"," +
			"            \"salary\": 110," +
			"            \"totalScore\": 0.18," +
			"            \"location_id\": 10000," +
			"            \"company_introduce\": \"专业电脑服务提供商\"," +
			"            \"company_size_type_id\": 2," +
			"            \"location_name\": \"北京\"," +
			"            \"job_description\": \"test\"," +
			"            \"company_logo\": \"https://files.example/company/logo/asdfj0902sdw3/jingsheng.png\"," +
			"            \"company_type_id\": 7," +
			"            \"job_id\": \"8488bd326cfa48cca3ddb9997974dda5\"," +
			"            \"industy_id\": 1," +
			"            \"company_name\": \"晶盛电脑\"," +
			"            \"age\": 20," +
			"            \"company_details\": \"专业IT服务提供商，专业IT供应商\"," +
			"            \"position_id\": 1" +
			"        }," +
			"        {" +
			"            \"industry_name\": \"计算机软件\"," +
			"            \"business_user_id\": \"3f18ac2f222011e58a7e3f0765e654f2\"," +
			"            \"company_id\": \"09ed0f56cd3e47748e40a582be371dae\"," +
			"            \"gender\": 1," +
			"            \"joho_name\": \"我的JOHO 4\"," +
			"            \"position_name\": \"软件工程师\"," +
			"            \"salary\": 110," +
			"            \"totalScore\": 0.13," +
			"            \"location_id\": 10000," +
			"            \"company_introduce\": \"专业电脑服务提供商\"," +
			"            \"company_size_type_id\": 2," +
			"            \"location_name\": \"北京\"," +
			"            \"job_description\": \"110\"," +
			"            \"company_logo\": \"https://files.example/company/logo/asdfj0902sdw3/jingsheng.png\"," +
			"            \"company_type_id\": 7," +
			"            \"job_id\": \"85fb85b63bca49f8b61603cb32ad00fb\"," +
			"            \"industy_id\": 1," +
			"            \"company_name\": \"晶盛电脑\"," +
			"            \"age\": 17," +
			"            \"company_details\": \"专业IT服务提供商，专业IT供应商\"," +
			"            \"position_id\": 2" +
			"        }," +
			"        {" +
			"            \"industry_name\": \"计算机软件\"," +
			"            \"business_user_id\": \"f8af9dabcbb442d09406564849c2a712\"," +
			"            \"company_id\": \"09ed0f56cd3e47748e40a582be371dae\"," +
			"            \"gender\": 3," +
			"            \"joho_name\": \"我的JOHO 12\"," +
			"            \"position_name\": \"高级软件工程师\"," +
			"            \"salary\": 10," +
			"            \"totalScore\": 0.78," +
			"            \"location_id\": 10000," +
			"            \"company_introduce\": \"专业电脑服务提供商\"," +
			"            \"company_size_type_id\": 2," +
			"            \"location_name\": \"北京\"," +
			"            \"job_description\": \"\"," +
			"            \"company_logo\": \"https://files.example/company/logo/asdfj0902sdw3/jingsheng.png\"," +
			"            \"company_type_id\": 7," +
			"            \"job_id\": \"97b7149f433c4a5699d0eb7c476f4efe\"," +
			"            \"industy_id\": 1," +
			"            \"company_name\": \"晶盛电脑\"," +
			"            \"age\": 17," +
			"            \"company_details\": \"专业IT服务提供商，专业IT供应商\"," +
			"            \"position_id\": 1" +
			"        }," +
			"        {" +
			"            \"industry_name\": \"计算机软件\"," +
			"            \"business_user_id\": \"f8af9dabcbb442d09406564849c2a712\"," +
			"            \"company_id\": \"09ed0f56cd3e47748e40a582be371dae\"," +
			"            \"gender\": 1," +
			"            \"joho_name\": \"特特\"," +
			"            \"position_name\": \"高级软件工程师\"," +
			"            \"salary\": 30," +
			"            \"totalScore\": 0.55," +
			"            \"location_id\": 9," +
			"            \"company_introduce\": \"专业电脑服务提供商\"," +
			"            \"company_size_type_id\": 2," +
			"            \"job_description\": \"????\"," +
			"            \"company_logo\": \"https://files.example/company/logo/asdfj0902sdw3/jingsheng.png\"," +
			"            \"company_type_id\": 7," +
			"            \"job_id\": \"aac1cf0cfab346d187868632bbcf742b\"," +
			"            \"industy_id\": 1," +
			"            \"company_name\": \"晶盛电脑\"," +
			"            \"age\": 27," +
			"            \"company_details\": \"专业IT服务提供商，专业IT供应商\"," +
			"            \"position_id\": 1" +
			"        }," +
			"        {" +
			"            \"industry_name\": \"计算机软件\"," +
			"            \"business_user_id\": \"f8af9dabcbb442d09406564849c2a712\"," +
			"            \"company_id\": \"09ed0f56cd3e47748e40a582be371dae\"," +
			"            \"gender\": 3," +
			"            \"joho_name\": \"我的JOHO 18\"," +
			"            \"position_name\": \"高级软件工程师\"," +
			"            \"salary\": 15," +
			"            \"totalScore\": 0.78," +
			"            \"location_id\": 10000," +
			"            \"company_introduce\": \"专业电脑服务提供商\"," +
			"            \"company_size_type_id\": 2," +
			"            \"location_name\": \"北京\"," +
			"            \"job_description\": \"\"," +
			"            \"company_logo\": \"https://files.example/company/logo/asdfj0902sdw3/jingsheng.png\"," +
			"            \"company_type_id\": 7," +
			"            \"job_id\": \"d999116abb964c338300d09a4fa2db68\"," +
			"            \"industy_id\": 1," +
			"            \"company_name\": \"晶盛电脑\"," +
			"            \"age\": 19," +
			"            \"company_details\": \"专业IT服务提供商，专业IT供应商\"," +
			"            \"position_id\": 1" +
			"        }" +
			"    ]," +
			"    \"message\": \"\"," +
			"    \"status\": \"2000\"" +
			"}";


	/**
	 * Base size for both arrays, read only while their initializers run. It must stay declared
	 * above them, because a static initializer that reads a later static field by simple name is a
	 * compile-time error. It is not final, but an array keeps the length it was created with, so
	 * reassigning LENGTH afterwards would not resize either array. With 100, the first array gets
	 * 100 slots and the second gets 200. Since the padding below covers indexes up to 99999, any
	 * LENGTH up to 50000 keeps every label in both arrays five digits wide.
	 */
	private static int LENGTH = 100;
	/**
	 * Holds 100 labels, each the prefix 选项 followed by a five-digit index. The slots are null when
	 * the array is allocated and are filled only by the first loop of the static block, which runs
	 * during class initialization after all field initializers. Brackets after the variable name
	 * declare the same String[] type as brackets after String. Other classes can replace both the
	 * reference and single elements, and every reader sees such a change.
	 */
	public static String arrayString_0[] = new String[LENGTH];
	/**
	 * Holds LENGTH << 1 labels: a left shift by one doubles the value, so 100 becomes 200. The
	 * entries are bare five-digit strings from 00000 to 00199 with no prefix, filled by the second
	 * loop. Because they all share one width, sorting them as strings gives the same order as
	 * sorting their indexes as numbers; for example 00010 sorts after 00009, just as 10 follows 9.
	 */
	public static String arrayString_1[] = new String[LENGTH << 1];

	static {
		// One counter serves both loops. Each for header resets it to 0, so the value 100 left
		// after the first loop never carries into the second. It exists only inside this block and
		// is gone once initialization ends.
		int k;
		// The loop is bounded by the array's own length rather than by LENGTH, so it always
		// matches the slots actually allocated. Every index from 0 to 99 is written once, and none
		// falls outside the array.
		for (k = 0; k < arrayString_0.length; k++) {
			// %05d pads the index with leading zeros to at least five digits: k = 7 gives 选项00007
			// and k = 99 gives 选项00099. String.format uses the default format locale, which also
			// decides which digit characters it prints. Each index is different, so all hundred
			// labels have distinct text.
			arrayString_0[k] = String.format("选项%05d", k);
		}
		// Runs k from 0 to 199 over the doubled array, reusing the counter declared above after
		// its header resets it to 0.
		for (k = 0; k < arrayString_1.length; k++) {
			// The same five-digit padding, without the prefix: k = 0 gives 00000 and k = 199 gives
			// 00199. Labels stay five characters wide for any index below 100000. Beyond that,
			// %05d prints more digits, because the width is a minimum, not a limit.
			arrayString_1[k] = String.format("%05d", k);
		}
	};
}
