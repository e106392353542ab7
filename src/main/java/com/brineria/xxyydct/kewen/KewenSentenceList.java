/*
 * Plain data model for a lesson text, with no behavior beyond storing values. A list object
 * carries a position, a length, a title and a list of sentences. Nested static classes describe a
 * group (hint, pinyin, audio path, words), a sentence (text, translation, answer, recording, score
 * and flags) and a detail record of many display strings. The levels are not linked by typed
 * fields: every list is raw, so callers decide what each one holds. Setters and getters only store
 * or return references, with no checks or copies.
 */
package com.brineria.xxyydct.kewen;

import java.util.ArrayList;
import java.util.List;

public  class KewenSentenceList {
    /**
     * Position and length are ints that stay 0 until set, and their setters accept any value,
     * negatives included.
     */
    public int position;
    public int length;
    public String title;

	public void setPosition(int i) {
		position = i;
	}

	public void setLength(int i) {
		length = i;
	}

	public void setTitle(final String string) {
		title = string;
		
	}

	/**
	 * Raw ArrayList, so readers must cast each element they take out; it is null until
	 * setSentences is called.
	 */
	public ArrayList	sentences;
	/**
	 * Stores the caller's list itself rather than a copy, so a change made through either
	 * reference shows through the other.
	 */
	public void setSentences(ArrayList li) {
		sentences = li;
    }

	 /**
	  * Static nested, as are the sentence and detail classes inside it, so none of them holds a
	  * reference to an enclosing instance and each can be created on its own.
	  */
	 public static class KewenSentenceGroup {
		public String hint; 
		public String pinyin; 
    	/**
    	 * Raw List that is null until setWords is called; getWords returns that same reference, so
    	 * callers can change it in place.
    	 */
    	public  List	words;
    	public String audioPath; 
		
		public void setAudioPath(final String string) {
			audioPath = string;
		}

		public void setPinyin(final String string) {
			pinyin = string;
		}

		public List	getWords() {
			return words;
		}

		public void setHint(final String string) {
			hint =  string;
		}

	    public void setWords(List res) {
	    	words = res;
		}
		public String getHint() {
			return hint;
		}

		public String getAudioPath() {
			return audioPath;
		}
		public static class KewenSentence {
	    	/**
	    	 * Raw ArrayList that starts null; setWordList and getWordList share one list
	    	 * reference, so no copy is ever made.
	    	 */
	    	public ArrayList	wordList;
	    	public String chinese;
	    	public String translation;

			public String answerText;
			public String sentenceFile;
			public String recordPath;
	        /**
	         * Duration and score start at 0.0 and have no setters in this class, so they are
	         * written through the public fields.
	         */
	        public double duration;
	        /**
	         * A new sentence starts with enabled and autoPlay set to true and completed set to
	         * false.
	         */
	        public boolean enabled = true;
	        public boolean completed;
	        public double score;
	        public boolean autoPlay = true;
			public String category;
			public String recognizedText;

			public String getChinese() {
				return chinese;
			}


			public void setRecognizedText(String recognizedText) {
				this.recognizedText =  recognizedText;
			}

			public ArrayList getWordList() {
				return wordList;
			}
			public String getRecognizedText() {
				return recognizedText;
			}

			public String getRecordPath() {
				return recordPath;
			}

			public void setCategory(String string) {
				category = string;
			}

			public void setSentenceFile(String string) {
				sentenceFile = string;
			}

			public boolean isCompleted() {
				return completed;
			}

			public void setAnswerText(String string) {
				answerText = string;
			}

			public void setRecordPath(String string) {
				recordPath = string;
			}

			public String getCategory() {
				return category;
			}

	    	public void setChinese(String sChinese) {
				chinese = sChinese;
			}

			public String getAnswerText() {
				return answerText;
			}

			/**
			 * Stores whatever value is passed, so a completed sentence can be set back to false.
			 */
			public void setCompleted(boolean completed2) {
				completed = completed2;
			}

			public void setWordList(ArrayList allForWord) {
				wordList = allForWord;
			}

			/**
			 * Record of 24 strings, all null until set; some fields, such as unit and imagePath,
			 * have no getter or setter and are used only through the public fields.
			 */
			public static class KewenSentenceDetail {
	            public String kind;
	            public String pinyinText;
	            public String englishText;
	            public String meaning;
	            public String videoPath;
	            public String options;
	            public String remark;
	            public String note;
	            public String tips;
	            public String phonetic;
	            public String color;
	            public String hintText;
	            public String label;
	            public String example;
	            public String userAnswer;
	            public String title;
	            public String tag;
	            public String subtitle;
	            public String audioUrl;
	            public String unit;
	            public String imagePath;
	            public String extra;
	            public String sourceText;
	            public String extraNote;

				// 列 20 的出处文字，显示在 content 一栏
				public String getContent() {
					return sourceText;
				}

				public void setExtraNote(String string) {
					extraNote = string;
				}

	            // ================= Getter / Setter =================

				public String getKind() {
					return kind;
				}

				public String getOptions() {
					return options;
				}

				public void setNote(String string) {
					note = string;
				}

				public String getColor() {
					return color;
				}

				public void setPhonetic(String string) {
					phonetic = string;
				}

				public String getAudioUrl() {
					return audioUrl;
				}

				public String getRemark() {
					return remark;
				}

				public void setPinyinText(String string) {
					pinyinText = string;
				}

				public String getHintText() {
					return hintText;
				}

				public void setTag(String string) {
					tag = string;
				}

				public void setColor(String string) {
					color = string;
				}

				public void setAudioUrl(String string) {
					audioUrl = string;
				}

				public String getMeaning() {
					return meaning;
				}

				public void setHintText(String string) {
					hintText = string;
				}

				public String getEnglishText() {
					return englishText;
				}

				public void setUserAnswer(String string) {
					userAnswer = string;
				}

				public void setTips(String string) {
					tips = string;
				}

				public String getVideoPath() {
					return videoPath;
				}

				public void setRemark(String string) {
					remark = string;
				}

				public void setVideoPath(String string) {
					videoPath = string;
				}

				public void setLabel(String string) {
					label = string;
				}

				public String getTag() {
					return tag;
				}

				public void setExample(String string) {
					example = string;
				}

				public void setMeaning(String string) {
					meaning = string;
				}

				public String getSubtitle() {
					return subtitle;
				}

				public void setExtra(String string) {
					extra = string;
				}

				public void setOptions(String string) {
					options = string;
				}

				/**
				 * Sets this detail's own title, not KewenSentenceList.title, because the static
				 * nested class cannot reach an outer instance.
				 */
				public void setTitle(String string) {
					title = string;
				}

				public void setEnglishText(String string) {
					englishText = string;
				}
	        }
	    }

	}
}
